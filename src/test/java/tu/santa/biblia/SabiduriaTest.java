/*
 * Reaches the quote screen through the real start path by launching with the "sabi" extra, which
 * the splash routes to Sabiduria. The test then checks that the quote shown is one of the screen's
 * quotes. It also checks that sharing wraps exactly that quote in a chooser and that copying puts
 * it on the clipboard with a "Copiado" toast. Last, navigating up returns true, starts
 * MainActivity and finishes the screen.
 */
package tu.santa.biblia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.imagen.catolica.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import tu.santa.biblia.activities.MainActivity;
import tu.santa.biblia.activities.Sabiduria;

@RunWith(RobolectricTestRunner.class)
public class SabiduriaTest {

    @Test
    public void aQuoteIsShownSharedAndCopied() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Sabiduria screen = (Sabiduria) StartApp.launch("sabi");
        String quote = ((TextView) screen.findViewById(R.id.tvQuote)).getText().toString();
        // The quote is picked from the array, so the test checks membership rather than a fixed
        // text.
        assertTrue(Arrays.asList(screen.quotes).contains(quote));
        assertEquals("Sabiduria", screen.getSupportActionBar().getTitle());

        screen.findViewById(R.id.linkButton).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent as EXTRA_INTENT, and the quote travels in that
        // inner intent's EXTRA_TEXT.
        assertEquals(quote, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.linkButton2).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(quote, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copiado", ShadowToast.getTextOfLatestToast());

        assertTrue(screen.onSupportNavigateUp());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
