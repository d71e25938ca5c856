// Stand-in for play-services-oss-licenses' OssLicensesMenuActivity, which no registry here serves. Like the
// real one it lists the libraries the app ships with their licences; here they come from the resource file
// res/raw/oss_libraries.txt (one "library<TAB>licence" per line) instead of the plugin's generated files.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lybxlpsv.framegen.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class OssLicensesMenuActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entries()));
        setContentView(list);
    }

    /** Each shipped library as "name: licence". */
    private List<String> entries() {
        List<String> entries = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                getResources().openRawResource(R.raw.oss_libraries), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\t", 2);
                if (parts.length == 2) entries.add(parts[0] + ": " + parts[1]);
            }
        } catch (IOException e) {
            entries.add(e.toString());
        }
        return entries;
    }
}
