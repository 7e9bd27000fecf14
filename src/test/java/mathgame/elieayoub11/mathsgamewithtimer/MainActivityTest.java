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

    private final MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void startShowsTheMenu() {
        Button level1 = menu.findViewById(R.id.level1);
        assertEquals("Level 1", level1.getText().toString());
        assertTrue(level1.isShown());
        assertTrue(menu.findViewById(R.id.moreGames).isShown());
    }
}
