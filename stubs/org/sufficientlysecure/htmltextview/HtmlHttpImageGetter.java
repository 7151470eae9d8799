/*
 * Returns an empty LevelListDrawable at once and fills level 1 on the view's thread after a
 * background fetch; a failed fetch leaves it empty.
 */
package org.sufficientlysecure.htmltextview;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the HtmlTextView library's image getter: fetches each image off the main thread and
 * redraws the text once it arrives.
 */
public class HtmlHttpImageGetter implements Html.ImageGetter {

    private final TextView view;

    public HtmlHttpImageGetter(TextView view) {
        this.view = view;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final LevelListDrawable holder = new LevelListDrawable();
        new Thread() {
            @Override
            public void run() {
                try (InputStream in = new URL(source).openStream()) {
                    final Drawable image = new BitmapDrawable(view.getResources(), BitmapFactory.decodeStream(in));
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.addLevel(1, 1, image);
                            holder.setLevel(1);
                            holder.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                            view.setText(view.getText());
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
        return holder;
    }
}
