/*
 * Loads every row of one table through DatabaseHelper.list into a simple list, newest first, and
 * writes a message to txt_empty when there are none. The table, title and empty message are
 * fields, so a subclass can point the same screen at another table.
 */
package epic.qrbarcode.scanner;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import epic.qrbarcode.scanner.support.DatabaseHelper;
import epic.qrbarcode.scanner.support.Utils;

import java.util.ArrayList;

/**
 * Lists the scanned codes, newest first.
 */
public class HistoryActivity extends AppCompatActivity {
    String title = "History", table = DatabaseHelper.HISTORY, empty = "No scanned codes yet";
    ListView list;
    TextView txt_empty;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Utils.setToolbar(this, title);
        list = findViewById(R.id.list);
        txt_empty = findViewById(R.id.txt_empty);
        // Read once in onCreate, so rows added later appear only when the screen is opened again.
        ArrayList<String> rows = new DatabaseHelper(this).list(table);
        if (rows.isEmpty()) {
            txt_empty.setText(empty);
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
