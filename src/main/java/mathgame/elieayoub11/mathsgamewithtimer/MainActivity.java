/*
 * Shows the level menu, starts the game screen (child) at a chosen level, and offers app sharing
 * and a store page. On creation it also starts OneSignal push notifications, which still show as
 * notifications while the app is in the foreground, and which unsubscribe when the user turns
 * notifications off. Each level opener raises a launch counter and sends it with the level number
 * as intent extras, and the game screen uses the counter to decide when to show an ad.
 */
package mathgame.elieayoub11.mathsgamewithtimer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.onesignal.OneSignal;

public class MainActivity extends AppCompatActivity {



    /**
     * Counts level launches for this activity instance only. It starts at 0 and is raised before
     * each send, so the first launch sends CLICK 1 and the third sends 3.
     */
    private int clicknbr=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

// OneSignal Initialization
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();



        setContentView(R.layout.activity_main);


    }

    /**
     * The four level openers differ only in the MY_KEY value (1 to 4). The game screen turns that
     * value into a number range, a countdown length and a tick speed.
     */
    public void openLevel1(View view) {
        clicknbr = clicknbr+1;
        Intent myIntent = new Intent(MainActivity.this, child.class);
        myIntent.putExtra("MY_KEY", 1);
        myIntent.putExtra("CLICK", clicknbr);
        MainActivity.this.startActivity(myIntent);

    }

    public void openLevel2(View view) {
        clicknbr = clicknbr+1;
        Intent myIntent = new Intent(MainActivity.this, child.class);
        myIntent.putExtra("MY_KEY", 2);
        myIntent.putExtra("CLICK", clicknbr);
        MainActivity.this.startActivity(myIntent);
    }

    public void openLevel3(View view) {
        clicknbr = clicknbr+1;
        Intent myIntent = new Intent(MainActivity.this, child.class);
        myIntent.putExtra("MY_KEY", 3);
        myIntent.putExtra("CLICK", clicknbr);
        MainActivity.this.startActivity(myIntent);
    }

    public void openLevel4(View view) {
        clicknbr = clicknbr+1;
        Intent myIntent = new Intent(MainActivity.this, child.class);
        myIntent.putExtra("MY_KEY", 4);
        myIntent.putExtra("CLICK", clicknbr);
        MainActivity.this.startActivity(myIntent);
    }

    /**
     * Wraps a plain-text share in a chooser, so the user picks the target app each time.
     */
    public void sharemyapp(View view) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String sharesub = "Maths Speed Game";
        String sharebody = "\nLet me recommend you this application *https://play.google.com/store/apps/details?id=mathgame.elieayoub11.mathsgamewithtimer* \n\n";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,sharesub);
        sharingIntent.putExtra(Intent.EXTRA_TEXT,sharebody);
        startActivity(Intent.createChooser(sharingIntent,"choose one"));
    }

    public void openelaya(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
    }
}
