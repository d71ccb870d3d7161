/*
 * Opens a screen that loads one image with Glide from the url passed in the intent extras and
 * shows it in the ImageView.
 */
package com.teltator.chasing.media;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.powerad.tags.R;

public class testActivity extends AppCompatActivity {
    Button button;
    ImageView imageView;
    TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_test);
        button=findViewById(R.id.button);
        imageView=findViewById(R.id.ivy);
        textView=findViewById(R.id.textView);
        ProgressDialog progressDialog=new ProgressDialog(this);

        // getExtras returns null when the intent has no extras, and the next line would then
        // throw.
        Bundle bundle=getIntent().getExtras();
        // The key is matched exactly, including case, so callers must put the url under "URl".
        String url=bundle.getString("URl");

        // Glide.with(this) ties the request to this activity's lifecycle, so loading stops when
        // the activity is destroyed.
        Glide.with(this)
                .load(url)
                .into(imageView);

    }

}
