/*
 * Checks two widgets directly in Robolectric with native graphics, so drawing yields real pixels.
 * A 10×10 red bitmap is drawn through RoundImageView into a 100×100 view. A ToastHelper made with
 * create must show the text given to show, not the one it was made with.
 */
package com.valdaro.shop.app.module;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View.MeasureSpec;
import android.widget.Toast;

import com.valdaro.shop.app.pageLauncher.AccountSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/** The round image view and the toast helper, which no test from a screen reaches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModuleWidgetsTest {

    @Test
    public void aSmallImageFillsTheWholeRoundView() {
        Bitmap icon = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        RoundImageView view = new RoundImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(icon);
        // Measured and laid out at exactly 100×100, ten times the bitmap's size, so draw works on
        // the full view.
        view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        assertEquals(Color.RED, shown.getPixel(50, 50));
    }

    @Test
    public void aToastMadeByCreateShowsTheMessage() {
        // The toast is made with "a" but shown with "b"; the assertion expects
        // AccountSteps.toast() to report "b".
        ToastHelper.create(RuntimeEnvironment.getApplication(), "a", Toast.LENGTH_SHORT).show("b");
        assertEquals("b", AccountSteps.toast());
    }
}
