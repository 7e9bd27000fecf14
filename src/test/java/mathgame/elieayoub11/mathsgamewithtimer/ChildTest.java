/*
 * Robolectric tests drive the child game screen through its buttons and check what it shows, plays
 * and starts. open() builds the screen with a level and an opening count, and tick() lets the
 * round's timer thread post one tick and then runs it on the paused main looper. checkedSum()
 * parses the sum on screen, checks it against the level's rules and the three offered answers, and
 * returns its value. playRound() then answers all ten sums through the buttons, so most tests only
 * open, play and read the result.
 */
package mathgame.elieayoub11.mathsgamewithtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChildTest {

    /**
     * One image per question of a round, in order; the face for question n is FACES[n - 1].
     */
    private static final int[] FACES = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4,
            R.id.imageView5, R.id.imageView6, R.id.imageView7, R.id.imageView8, R.id.imageView9, R.id.imageView10};
    /**
     * The drawable each face shows before its question is answered, matched by index to FACES.
     */
    private static final int[] CLEAN_FACES = {R.drawable.c1, R.drawable.c2, R.drawable.c3, R.drawable.c4,
            R.drawable.c5, R.drawable.c6, R.drawable.c7, R.drawable.c8, R.drawable.c9, R.drawable.c10};
    /**
     * The three answer buttons, searched in this order when picking the right or a wrong answer.
     */
    private static final int[] ANSWERS = {R.id.button1, R.id.button, R.id.button2};

    /**
     * The main looper stays paused, so timer ticks and posted work run only when a test idles it.
     */
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());
    private child game;

    @Before
    public void knowTheSounds() {
        // The host's part: Robolectric plays a sound only when told its length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(0, 0));
    }

    /**
     * Cancels the last opened game's t1, so its thread stops posting ticks after the test; it is
     * null when no game was opened or no round was started.
     */
    @After
    public void stopTheTimer() {
        if (game != null && game.t1 != null) {
            game.t1.cancel();
        }
    }

    /**
     * MY_KEY carries the level (1 to 4) and CLICK the opening count, which decides whether the ad
     * runs first; setup() takes the activity through create, start and resume.
     */
    private void open(int level, int click) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), child.class)
                .putExtra("MY_KEY", level).putExtra("CLICK", click);
        game = Robolectric.buildActivity(child.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /**
     * Gives the drawable resource the image was created from, so faces compare by resource id.
     */
    private int resourceOf(int faceId) {
        return shadowOf(((ImageView) game.findViewById(faceId)).getDrawable()).getCreatedFromResId();
    }

    /** Lets the round's timer thread post its next tick, then runs it on the main looper. */
    private void tick() throws InterruptedException {
        // Runs whatever is already posted, then sleeps until the timer thread posts again, then
        // runs that tick; the wait has no limit, so a round must be running.
        main.idle();
        while (main.isIdle()) {
            Thread.sleep(5);
        }
        main.idle();
    }

    /** Reads the sum on screen, checks it by the level's rules, and gives its value. */
    private int checkedSum(int level, int question) {
        // The first line reads like "12 + 20 - 2", so after splitting on spaces parts 0, 2 and 4
        // are the numbers and part 3 is the sign.
        String[] parts = text(R.id.textView2).split("\n")[0].split(" ");
        int a = Integer.parseInt(parts[0]), b = Integer.parseInt(parts[2]), c = Integer.parseInt(parts[4]);
        boolean minus = parts[3].equals("-");
        // Level ranges for the first two numbers: 1 to 5, 1 to 9, 1 to 25, and 11 to 33 at level
        // 4; index 0 is unused.
        int min = level == 4 ? 11 : 1, max = new int[]{0, 5, 9, 25, 33}[level];
        for (int n : new int[]{a, b}) {
            assertTrue(n + " out of range at level " + level, n >= min && n <= max);
        }
        // Level 1 subtracts only at questions 5 and 10, taking away exactly 1 and then 2;
        // elsewhere c is unchecked here.
        if (level == 1) {
            assertEquals(question == 5 || question == 10, minus);
            assertEquals(question == 5 ? 1 : question == 10 ? 2 : c, c);
        } else if (level == 2) {
            assertEquals(question == 5 || question == 9, minus);
            // At level 2 a subtraction stays above zero unless the number taken away is 2.
            assertTrue(!minus || a + b > c || c == 2);
        } else {
            assertEquals(question == 3 || question == 5 || question == 9, minus);
        }
        // The third number is in the level's range or is one of the small subtrahends, 1 or 2.
        assertTrue(c >= min && c <= max || c == 1 || c == 2);
        int sum = minus ? a + b - c : a + b + c;
        List<String> shown = Arrays.asList(text(ANSWERS[0]), text(ANSWERS[1]), text(ANSWERS[2]));
        // The three answers must differ, and one of them is the sum.
        assertEquals(3, new HashSet<>(shown).size());
        assertTrue(shown.contains(Integer.toString(sum)));
        // Level 4 offers the sum and the sum plus and minus ten; for 30 that is 20, 30 and 40.
        if (level == 4) {
            assertTrue(shown.containsAll(Arrays.asList(Integer.toString(sum - 10), Integer.toString(sum + 10))));
        } else {
            // Other levels offer the sum, one less, and two or three more; for 7 that is 6, 7 and
            // 9 or 10.
            assertTrue(shown.contains(Integer.toString(sum - 1)));
            assertTrue(shown.contains(Integer.toString(sum + 2)) || shown.contains(Integer.toString(sum + 3)));
        }
        return sum;
    }

    /** Starts a round and answers its ten sums, the first {@code right} of them rightly. */
    private void playRound(int level, int right) throws InterruptedException {
        // button5 starts the round.
        game.findViewById(R.id.button5).performClick();
        for (int question = 1; question <= 10; question++) {
            tick();
            String sum = Integer.toString(checkedSum(level, question));
            boolean answerRight = question <= right;
            for (int id : ANSWERS) {
                // Clicks the first button whose match with the sum equals answerRight, so a wrong
                // answer is the first distractor in ANSWERS order.
                if (text(id).equals(sum) == answerRight) {
                    if (question == 10) {
                        // Moving the clock 7 seconds before the last click fixes the round time at
                        // "Time: 7 sec".
                        ShadowSystemClock.advanceBy(Duration.ofSeconds(7));
                    }
                    game.findViewById(id).performClick();
                    break;
                }
            }
            // Right and wrong answers each start only their own sound, and the question's face
            // turns happy or sad.
            assertEquals(answerRight, game.mpcorrect.isPlaying());
            assertEquals(!answerRight, game.mpnotcorrect.isPlaying());
            assertEquals(answerRight ? R.drawable.happy : R.drawable.sad, resourceOf(FACES[question - 1]));
            // The more-games button is shown only while questions 3 to 8 are up.
            assertEquals(question >= 3 && question < 9, game.findViewById(R.id.button6).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void openingALevelShowsItsCountdownAndWaitsForStart() {
        int[] backgrounds = {R.drawable.level1, R.drawable.level2, R.drawable.level3, R.drawable.level4};
        for (int level = 1; level <= 4; level++) {
            open(level, 1);
            TextView countdown = game.findViewById(R.id.textView3);
            assertEquals(backgrounds[level - 1], shadowOf(countdown.getBackground()).getCreatedFromResId());
            // Every level starts its countdown at 20 and shows a placeholder sum with disabled
            // answers marked "!".
            assertEquals("20", text(R.id.textView3));
            assertEquals("? + ? + ?\n=", text(R.id.textView2));
            for (int id : ANSWERS) {
                assertEquals("!", text(id));
                assertFalse(game.findViewById(id).isEnabled());
            }
            assertEquals(View.INVISIBLE, game.findViewById(R.id.button6).getVisibility());
            assertTrue(game.findViewById(R.id.button5).isEnabled());
        }
    }

    @Test
    public void everyThirdOpeningShowsTheAdBeforeStartIsAllowed() {
        // Opening count 3 keeps start disabled until the ad step finishes 1500 ms later; no
        // interstitial is loaded, so the toast shows instead.
        open(1, 3);
        Button start = game.findViewById(R.id.button5);
        assertFalse(start.isEnabled());
        main.idleFor(Duration.ofMillis(1500));
        assertEquals("keep up the good work", ShadowToast.getTextOfLatestToast());
        assertTrue(start.isEnabled());
    }

    @Test
    public void startBeginsARoundAndTheTimerMakesSums() throws InterruptedException {
        open(4, 1);
        // A full wrong round first, so the second start is seen resetting faces and answers.
        playRound(4, 0);
        long begun = System.nanoTime();
        game.findViewById(R.id.button5).performClick();
        for (int i = 0; i < FACES.length; i++) {
            assertEquals(CLEAN_FACES[i], resourceOf(FACES[i]));
        }
        assertEquals(View.INVISIBLE, game.findViewById(R.id.button5).getVisibility());
        for (int id : ANSWERS) {
            assertTrue(game.findViewById(id).isEnabled());
        }
        tick();
        checkedSum(4, 1);
        ProgressBar progress = game.findViewById(R.id.progressBar2);
        int shown = Integer.parseInt(text(R.id.textView3));
        // The progress bar mirrors the countdown value on each tick.
        assertEquals(shown, progress.getProgress());
        tick();
        // Two ticks after start must take at least 600 ms, matching a 300 ms tick at level 4.
        assertTrue("ticks every 300 ms at level 4", System.nanoTime() - begun >= 600_000_000L);
        assertTrue(Integer.parseInt(text(R.id.textView3)) < shown);
        assertEquals(Integer.parseInt(text(R.id.textView3)), progress.getProgress());
    }

    @Test
    public void aRoundOfTenScoresItAndPlaysBravoForMoreThanSix() throws InterruptedException {
        open(4, 1);
        playRound(4, 7);
        // Seven right answers and the 7 seconds set in playRound give this score text; the
        // countdown ends at 0 and start returns.
        assertEquals("7 Correct\nTime: 7 sec", text(R.id.textView2));
        assertEquals("0", text(R.id.textView3));
        assertEquals(View.VISIBLE, game.findViewById(R.id.button5).getVisibility());
        assertTrue(game.mpBravo.isPlaying());
        main.idle();
        // Nothing is posted in 400 ms, so the timer stopped with the round.
        Thread.sleep(400);
        assertTrue("the timer has stopped", main.isIdle());
    }

    @Test
    public void sixRightPlaysNoBravo() throws InterruptedException {
        open(4, 1);
        // Six right is the edge: bravo needs more than six.
        playRound(4, 6);
        assertTrue(text(R.id.textView2).startsWith("6 Correct\n"));
        assertFalse(game.mpBravo.isPlaying());
    }

    @Test
    public void sumsFollowEachLevelsRules() throws InterruptedException {
        for (int level = 1; level <= 3; level++) {
            open(level, 1);
            playRound(level, 10);
            assertTrue(text(R.id.textView2).startsWith("10 Correct\n"));
            // Each pass opens a new game, and the teardown cancels only the last one's timer.
            game.t1.cancel();
        }
    }

    @Test
    public void anAnswerCountsOnlyWhileItsSumIsShown() throws InterruptedException {
        open(4, 1);
        game.findViewById(R.id.button5).performClick();
        // A click before the first tick has no sum to answer, so face 1 stays clean.
        game.findViewById(R.id.button1).performClick();
        assertEquals(R.drawable.c1, resourceOf(R.id.imageView1));
        tick();
        String sum = Integer.toString(checkedSum(4, 1));
        for (int id : ANSWERS) {
            if (text(id).equals(sum)) {
                game.findViewById(id).performClick();
                // A second click on the same sum counts once: face 1 turns happy and face 2 stays
                // clean.
                game.findViewById(id).performClick();
            }
        }
        assertEquals(R.drawable.happy, resourceOf(R.id.imageView1));
        assertEquals(R.drawable.c2, resourceOf(R.id.imageView2));
        tick();
        checkedSum(4, 2);
    }

    @Test
    public void runningOutOfTimeCountsTheSumAsWrong() throws InterruptedException {
        open(4, 1);
        game.findViewById(R.id.button5).performClick();
        // With no answer, the countdown from 20 runs out within 22 ticks and face 1 turns sad; the
        // wrong sound stays unplayed until then.
        for (int ticks = 0; resourceOf(R.id.imageView1) != R.drawable.sad; ticks++) {
            assertTrue("ran out after " + ticks + " ticks", ticks < 22);
            assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(game.mpnotcorrect).getState());
            tick();
        }
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(game.mpnotcorrect).getState());
        // The next tick restarts the countdown at 20 and shows the second sum.
        tick();
        assertEquals("20", text(R.id.textView3));
        checkedSum(4, 2);
    }

    @Test
    public void moreGamesOpensTheMakersStorePage() {
        open(2, 1);
        game.findViewById(R.id.button6).performClick();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", intent.getDataString());
    }

    @Test
    public void theAdButtonShowsTheInterstitialOrItsToast() {
        open(2, 1);
        // No toast before the click, so the one read afterwards comes from the ad button.
        assertNull(ShadowToast.getTextOfLatestToast());
        game.findViewById(R.id.adButton).performClick();
        assertEquals("keep up the good work", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backStopsTheRoundAndClosesTheScreen() throws InterruptedException {
        open(3, 1);
        // Back closes the screen both before a round and during one.
        game.onBackPressed();
        assertTrue(game.isFinishing());
        open(3, 1);
        game.findViewById(R.id.button5).performClick();
        tick();
        game.onBackPressed();
        assertTrue(game.isFinishing());
        main.idle();
        // After 700 ms nothing is posted, so back also stopped the round's timer.
        Thread.sleep(700);
        assertTrue(main.isIdle());
    }
}
