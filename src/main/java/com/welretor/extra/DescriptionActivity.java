/*
 * Shows one full-width image chosen by Intent extras. The drawable name is resource_name + "_" +
 * the language suffix, for example "o_programme_en" for ENGLISH. The language defaults to
 * UKRAINIAN.
 */
package com.welretor.extra;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welretor.R;
import com.squareup.picasso.Picasso;

public class DescriptionActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.description_layout);
        final Language language = Language.fromInteger(getIntent().getIntExtra("language", Language.UKRAINIAN.ordinal()));
        final String resourceName = getIntent().getStringExtra("resource_name");
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Picasso loads the drawable into the single ImageView, scaled by ScreenFitTransformation
        // to the display width measured just above.
        Picasso.with(this)
                .load(getResources().getIdentifier(resourceName + "_" + Language.getSuffix(language),
                        "drawable", getPackageName()))
                .transform(new ScreenFitTransformation(size.x, false))
                .into((ImageView) findViewById(R.id.descriptionViewId));
    }
}
