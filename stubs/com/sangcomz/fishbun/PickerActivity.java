// Stand-in for the FishBun gallery picker (not served by any registry): lists the .jpg and .png files
// under the external storage's Pictures and DCIM folders; a tap returns that file's Uri string under
// Define.INTENT_PATH with RESULT_OK, and Back returns RESULT_CANCELED.
package com.sangcomz.fishbun;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sangcomz.fishbun.define.Define;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class PickerActivity extends ListActivity {
    private final ArrayList<File> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        ArrayList<String> names = new ArrayList<>();
        for (File image : images) {
            names.add(image.getName());
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private void collect(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".png")) {
                images.add(file);
            }
        }
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(Uri.fromFile(images.get(position)).toString());
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(Define.INTENT_PATH, paths));
        finish();
    }
}
