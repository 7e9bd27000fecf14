/*
 * Robolectric tests press each menu button of MainActivity and read the intent it starts. click()
 * performs the press and takes the next started intent from the activity's shadow. The tests check
 * the level and opening-count extras sent to the game screen, the share chooser and its plain-text
 * message, and the store page opened by the more-games button.
 */
package mathgame.elieayoub11.mathsgamewithtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a freshly set up menu.
     */
    private final MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Intent click(int id) {
        menu.findViewById(id).performClick();
        // Each call takes one intent from the shadow's queue, so consecutive clicks read their own
        // intents.
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void startShowsTheMenu() {
        Button level1 = menu.findViewById(R.id.level1);
        assertEquals("Level 1", level1.getText().toString());
        assertTrue(level1.isShown());
        assertTrue(menu.findViewById(R.id.moreGames).isShown());
    }

    @Test
    public void levelButtonsOpenTheGameWithTheLevelAndTheOpeningCount() {
        // Levels are clicked out of order so the test shows CLICK counting openings 1 to 4
        // whatever the level, while MY_KEY follows the button.
        int[] buttons = {R.id.level3, R.id.level1, R.id.level4, R.id.level2};
        int[] levels = {3, 1, 4, 2};
        for (int i = 0; i < buttons.length; i++) {
            Intent intent = click(buttons[i]);
            assertEquals(child.class.getName(), intent.getComponent().getClassName());
            assertEquals(levels[i], intent.getIntExtra("MY_KEY", 0));
            assertEquals(i + 1, intent.getIntExtra("CLICK", 0));
        }
    }

    @Test
    public void shareStartsAChooserOverAPlainTextMessage() {
        Intent chooser = click(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("choose one", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the send intent, which carries the subject and a text holding the
        // app's store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Maths Speed Game", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=mathgame.elieayoub11.mathsgamewithtimer"));
    }

    @Test
    public void moreGamesOpensTheMakersStorePage() {
        Intent intent = click(R.id.moreGames);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", intent.getDataString());
    }
}
