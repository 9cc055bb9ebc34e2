package epic.qrbarcode.scanner;

import epic.qrbarcode.scanner.support.DatabaseHelper;

/**
 * Lists the generated codes that the encoder screen saved, newest first.
 */
public class SavedQRActivity extends HistoryActivity {
    {
        title = "Saved codes";
        table = DatabaseHelper.SAVED;
        empty = "No saved codes yet";
    }
}
