/*
 * Runs timed rounds of ten three-number sums at the level passed in by the launcher, with
 * interstitial ads shown around the rounds. buttonstart creates a java.util.Timer whose background
 * ticks pass through TimerMethod onto the UI thread as Timer_Tick. Each tick counts down count,
 * and when count equals countmax it draws a new question, stores its answer in sum and fills the
 * three answer buttons through updatebuttontext. A button press, or a timeout when count reaches
 * -1, goes to calculateResult, which scores the answer, marks that question's image, advances
 * question and resets count so the next tick asks again. After the tenth answer it cancels the
 * timer and shows the score and the elapsed seconds.
 */
package mathgame.elieayoub11.mathsgamewithtimer;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Round state (question, result, count) is reset in buttonstart, so one activity instance can play
 * several rounds.
 */
public class child extends AppCompatActivity {

        /**
         * Replaced with a fresh instance after every show attempt in showInterstitial.
         */
        private InterstitialAd mInterstitialAd;
        MediaPlayer mpcorrect = null;
        MediaPlayer mpnotcorrect = null;
        MediaPlayer mpBravo = null;
        private ProgressBar progbareff;
        private TextView showNumber;
        private TextView showCount;
        private Button startbutton;
        private Button bt1;
        private Button bt2;
        private Button bt3;
        private Button moreGames;
        private ImageView img1;
        private ImageView img2;
        private ImageView img3;
        private ImageView img4;
        private ImageView img5;
        private ImageView img6;
        private ImageView img7;
        private ImageView img8;
        private ImageView img9;
        private ImageView img10;
        /**
         * Countdown for the current question. Timer_Tick shows it and then decrements it, draws a
         * new question when it equals countmax, and treats -1 as a timeout.
         */
        private int count = 8;
        /**
         * Ticks allowed per question. It is 20 for levels 1 to 4 and keeps the default of 8 only
         * for any other level value.
         */
        private int countmax = 8;
        /**
         * Inclusive operand range for the random numbers. For example, level 1 uses 1 to 5 and
         * level 4 uses 11 to 33.
         */
        private int min = 1;
        private int max = 9;
        /**
         * 1-based index of the current question. It runs from 1 to 10 and is left at 11 after the
         * tenth answer until buttonstart resets it.
         */
        private int question=1;
        /**
         * Correct answer of the question on screen, which calculateResult compares with the
         * pressed button's value.
         */
        private int sum = 0;
        /**
         * Timer delay and period in milliseconds. Higher levels tick faster, down to 300 ms on
         * level 4.
         */
        private int delayx = 1000;
        private int periodx = 1000;
        /**
         * Round start and end times from SystemClock.elapsedRealtime, used for the seconds shown
         * after question 10.
         */
        private long elapsedt1 = 0;
        private long elapsedt2 = 0;
        private long elapsedtr = 0;
        private int levelz=0;
        /**
         * Launch count from MainActivity. Multiples of 3 trigger an ad before the round can start.
         */
        private int clicknbr = 0;
        /**
         * Created anew for each round in buttonstart, and null before the first start.
         */
        Timer t1;


        /**
         * Number of correct answers in the current round.
         */
        int result=0;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_child2);




            progbareff = findViewById(R.id.progressBar2);
            // The progress range matches the 20-tick countdown used by levels 1 to 4.
            progbareff.setMax(20);
            count = countmax;


            showNumber = findViewById(R.id.textView2);
            showCount = findViewById(R.id.textView3);
            startbutton = findViewById(R.id.button5);
            bt1 = findViewById(R.id.button1);
            bt2 = findViewById(R.id.button);
            bt3 = findViewById(R.id.button2);
            moreGames = findViewById(R.id.button6);
            moreGames.setVisibility(View.INVISIBLE);
            // Answer buttons stay disabled until buttonstart, since no question exists yet.
            bt1.setEnabled(false);
            bt2.setEnabled(false);
            bt3.setEnabled(false);
            img1 = findViewById(R.id.imageView1);
            img2 = findViewById(R.id.imageView2);
            img3 = findViewById(R.id.imageView3);
            img4 = findViewById(R.id.imageView4);
            img5 = findViewById(R.id.imageView5);
            img6 = findViewById(R.id.imageView6);
            img7 = findViewById(R.id.imageView7);
            img8 = findViewById(R.id.imageView8);
            img9 = findViewById(R.id.imageView9);
            img10 = findViewById(R.id.imageView10);

            mpnotcorrect = MediaPlayer.create(this,R.raw.notcorrect);
            mpcorrect = MediaPlayer.create(this,R.raw.correct);
            mpBravo = MediaPlayer.create(this,R.raw.bravo);
           showNumber.setText( "1 + 1 + 1"+"\n=");

            // Expects the launching intent to carry the MY_KEY and CLICK int extras, as
            // MainActivity's level openers supply.
            levelz = getIntent().getExtras().getInt("MY_KEY");
            clicknbr = getIntent().getExtras().getInt("CLICK");


            // Each level sets the countdown length, operand range and tick speed. A level outside
            // 1 to 4 keeps the field defaults: 8 ticks, operands 1 to 9, and 1000 ms.
            if (levelz==1)
            {
                count = 20;
                countmax = 20;
                max = 5;
                delayx = 1000;
                periodx = 1000;
                showCount.setBackgroundResource(R.drawable.level1);
                showNumber.setText( "? + ? + ?"+"\n=");
                bt1.setText("!");
                bt2.setText("!");
                bt3.setText("!");
            }
            else if (levelz==2)
            {
                count = 20;
                countmax = 20;
                max = 9;
                delayx = 800;
                periodx = 800;
                showCount.setBackgroundResource(R.drawable.level2);
                showNumber.setText( "? + ? + ?"+"\n=");
                bt1.setText("!");
                bt2.setText("!");
                bt3.setText("!");
            }
            else if (levelz==3)
            {
                count = 20;
                countmax = 20;
                max = 25;
                delayx = 600;
                periodx = 600;
                showCount.setBackgroundResource(R.drawable.level3);
                showNumber.setText( "? + ? + ?"+"\n=");
                bt1.setText("!");
                bt2.setText("!");
                bt3.setText("!");
            }
            else if (levelz==4)
            {
                count = 20;
                countmax = 20;
                // Only level 4 raises the lower bound, so all its operands are two-digit numbers
                // from 11 to 33.
                min = 11;
                max = 33;
                delayx = 300;
                periodx = 300;
                showCount.setBackgroundResource(R.drawable.level4);
                showNumber.setText( "? + ? + ?"+"\n=");
                bt1.setText("!");
                bt2.setText("!");
                bt3.setText("!");
            }
            showCount.setText(Integer.toString(countmax));


            // Starts loading an ad at once, so one may be ready when showads fires.
            mInterstitialAd = newInterstitialAd();
            loadInterstitial();

            // For CLICK values 3, 6, 9 and so on, the start button stays locked until the delayed
            // ad attempt in showads runs.
            if (clicknbr%3==0)
            {
                startbutton.setEnabled(false);
                showads();
            }


        }


    /**
     * Posts to a main-thread Handler. After 1500 ms the ad, or the fallback toast, is shown, and
     * only then can a round be started.
     */
    private void showads(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Show the ad after a short delay, then allow starting
                showInterstitial();
                startbutton.setEnabled(true);
            }
        }, 1500);

    }

        /**
         * The listener callbacks are empty, so ad readiness is checked only through isLoaded at
         * show time.
         */
        private InterstitialAd newInterstitialAd() {
            InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdClosed() {
                }
            });
            return interstitialAd;
        }


        /**
         * Every call replaces the ad object and starts a new load, whether or not an ad was shown,
         * so the next call has a fresh request pending.
         */
        private void showInterstitial() {
            // Show the ad if it's ready. Otherwise toast.
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Toast.makeText(this, "keep up the good work", Toast.LENGTH_SHORT).show();

            }
            mInterstitialAd = newInterstitialAd();
            loadInterstitial();
        }

        /**
         * The request agent string tags the request. Loading runs in the background, so isLoaded
         * stays false until it finishes.
         */
        private void loadInterstitial() {
            AdRequest.Builder builder = new AdRequest.Builder()
                    .setRequestAgent("android_studio:ad_template");

            AdRequest adRequest = builder.build();
            mInterstitialAd.loadAd(adRequest);

        }

        /**
         * Click handler that makes an ad attempt on demand.
         */
        public void buttonclick(View view)
        {
            showInterstitial();
        }


        /**
         * Cancels the timer when leaving with back. Before any round t1 is still null, and the
         * resulting exception is ignored.
         */
        @Override
        public void onBackPressed() {


            super.onBackPressed();
            try{
                t1.cancel();
            }catch (Exception e){}

        }

        /**
         * Cancels any running timer so no later tick reaches the views, then frees the three
         * MediaPlayer instances created in onCreate.
         */
        @Override
        protected void onDestroy() {
            super.onDestroy();
            if (t1 != null) t1.cancel();
            mpcorrect.release();
            mpnotcorrect.release();
            mpBravo.release();
        }


    public void playsound(){};


    /**
     * MediaPlayer.create in onCreate returns players that are already prepared, so start can be
     * called directly.
     */
    public void playsoundcorrect(){
        mpcorrect.start();

    }
    public void playsoundnotcorrect(){
        mpnotcorrect.start();

    }

    /**
     * count equals countmax before a round, between an answer and the next question tick, and
     * after the round ends, so presses at those times are ignored. Otherwise the button text is
     * parsed back into the number it shows, including negatives.
     */
    public void button1click(View view) {
            if (count==countmax) return;
            calculateResult(Integer.valueOf(bt1.getText().toString()));
        }

    public void button2click(View view) {
        if (count==countmax) return;
        calculateResult(Integer.valueOf(bt2.getText().toString()));
    }

    public void button3click(View view) {
        if (count==countmax) return;
        calculateResult(Integer.valueOf(bt3.getText().toString()));
    }

    /**
     * Shared scoring step for button presses and timeouts. It plays a sound, counts correct
     * answers and marks the current question's image happy or sad. Then it advances question and
     * resets count, so the next tick draws a new question.
     */
    public void calculateResult(int clickValue)
        {

            if (clickValue == sum)
            {
                playsoundcorrect();
                result++;
            }
            else
            {
                playsoundnotcorrect();
            }


            if (question==1)
                {

                    // After the first answer a new ad load starts, so one may be ready by the end
                    // of the round.
                    loadInterstitial();
                    if (clickValue==sum)
                        {
                           img1.setImageDrawable(getResources().getDrawable(R.drawable.happy));
                        }
                    else{
                        img1.setImageDrawable(getResources().getDrawable(R.drawable.sad));
                    }
                }
            if (question==2)
                {
                    if (clickValue==sum)
                        {
                            img2.setImageDrawable(getResources().getDrawable(R.drawable.happy));
                        }
                    else{
                        img2.setImageDrawable(getResources().getDrawable(R.drawable.sad));
                    }
                }
            if (question==3)
                {
                    // The more-games button is visible from the answer to question 3 until the
                    // answer to question 9.
                    moreGames.setVisibility(View.VISIBLE);
                    if (clickValue==sum)
                        {
                            img3.setImageDrawable(getResources().getDrawable(R.drawable.happy));
                        }
                    else{
                        img3.setImageDrawable(getResources().getDrawable(R.drawable.sad));
                    }


                }
            if (question==4)
                {
                    if (clickValue==sum)
                        {
                            img4.setImageDrawable(getResources().getDrawable(R.drawable.happy));
                        }
                    else{
                        img4.setImageDrawable(getResources().getDrawable(R.drawable.sad));
                    }
                }
            if (question==5)
                {
                    if (clickValue==sum)
                    {
                        img5.setImageDrawable(getResources().getDrawable(R.drawable.happy));
                    }
                    else{
                        img5.setImageDrawable(getResources().getDrawable(R.drawable.sad));
                    }

                }
            if (question==6)
                {
                    if (clickValue==sum)
                    {
                        img6.setImageDrawable(getResources().getDrawable(R.drawable.happy));
                    }
                    else{
                        img6.setImageDrawable(getResources().getDrawable(R.drawable.sad));
                    }
                }
            if (question==7)
                {
                    if (clickValue==sum)
                    {
                        img7.setImageDrawable(getResources().getDrawable(R.drawable.happy));
                    }
                    else{
                        img7.setImageDrawable(getResources().getDrawable(R.drawable.sad));
                    }
                }
            if (question==8)
                {
                    if (clickValue==sum)
                    {
                         img8.setImageDrawable(getResources().getDrawable(R.drawable.happy));
                    }
                    else{
                        img8.setImageDrawable(getResources().getDrawable(R.drawable.sad));
                    }
                }
            if (question==9)
            {
                moreGames.setVisibility(View.INVISIBLE);
                if (clickValue==sum)
                {
                    img9.setImageDrawable(getResources().getDrawable(R.drawable.happy));
                }
                else{
                    img9.setImageDrawable(getResources().getDrawable(R.drawable.sad));
                }
            }
            // The tenth answer ends the round, and the end time is read before the score is shown.
            if (question==10)
                {
                    elapsedt2 = SystemClock.elapsedRealtime();
                    elapsedtr = elapsedt2 - elapsedt1;
                    // Integer division truncates to whole seconds, e.g. 45800 ms becomes 45.
                    elapsedtr = elapsedtr/1000;
                    if (clickValue==sum)
                    {
                        img10.setImageDrawable(getResources().getDrawable(R.drawable.happy));
                    }
                    else{
                        img10.setImageDrawable(getResources().getDrawable(R.drawable.sad));
                    }

                    // Stops the ticks, shows the score and time, and brings back the start button.
                    // The answer buttons stay enabled, but the count reset below makes their
                    // handlers ignore presses.
                    try{
                        t1.cancel();
                        showNumber.setText( Integer.toString(result)+" Correct"+"\n"+"Time: "+Long.toString(elapsedtr)+" sec");
                        showCount.setText("0");
                        startbutton.setVisibility(View.VISIBLE);

                        // Bravo plays for 7 or more correct answers out of 10.
                        if(result>6){
                            mpBravo.start();
                        }
                    }catch (Exception e){}
                    showInterstitial();
                }
            // After question 10 this leaves question at 11, which matches no branch until
            // buttonstart resets it to 1.
            question++;
            count = countmax;

        }




        /**
         * Starts a round: it resets the score and question, restores the numbered images, and
         * schedules Timer_Tick on a new Timer, so the first question appears after delayx ms.
         */
        public void buttonstart(View view) {

            question = 1;
            result=0;
            // A cancelled java.util.Timer cannot be scheduled again, so each round gets a new one.
            t1 = new Timer("gametimer");
            img1.setImageDrawable(getResources().getDrawable(R.drawable.c1));
            img2.setImageDrawable(getResources().getDrawable(R.drawable.c2));
            img3.setImageDrawable(getResources().getDrawable(R.drawable.c3));
            img4.setImageDrawable(getResources().getDrawable(R.drawable.c4));
            img5.setImageDrawable(getResources().getDrawable(R.drawable.c5));
            img6.setImageDrawable(getResources().getDrawable(R.drawable.c6));
            img7.setImageDrawable(getResources().getDrawable(R.drawable.c7));
            img8.setImageDrawable(getResources().getDrawable(R.drawable.c8));
            img9.setImageDrawable(getResources().getDrawable(R.drawable.c9));
            img10.setImageDrawable(getResources().getDrawable(R.drawable.c10));
            // Setting count to countmax makes the first tick draw a question.
            count = countmax;
            t1.schedule(new TimerTask() {
                @Override
                public void run() {
                    TimerMethod();
                }
            }, delayx, periodx);
            startbutton.setVisibility(View.INVISIBLE);
            bt1.setEnabled(true);
            bt2.setEnabled(true);
            bt3.setEnabled(true);
            // Time counts from the button press, so it includes the first delay before question 1
            // appears.
            elapsedt1 = SystemClock.elapsedRealtime();

        }


        /**
         * Runs on the UI thread once per period. On a 20-tick level the question appears on one
         * tick, counts 20 down to 0 show over 21 ticks, and the next tick times out. So level 1
         * allows about 21 s and level 4 about 6.3 s.
         */
        private Runnable Timer_Tick = new Runnable() {
            public void run() {



                  progbareff.setProgress(count);
                  // On a timeout, sum is 0 and the pressed value is -1, so the question always
                  // scores as wrong before calculateResult moves on.
                  if (count==-1){
                      // Time ran out: count the question as wrong
                      sum = 0;
                      count = countmax;
                      calculateResult(-1);
                      return;
                  }
                  // A new question is drawn only when count was reset to countmax, which happens
                  // on the first tick of a round and after each answer or timeout.
                  if (count==countmax){

                            Random r1 = new Random();
                            // nextInt(max - min + 1) + min gives a value in [min, max] inclusive.
                            // For level 3 that is nextInt(25) + 1, i.e. 1 to 25.
                            int random1 = r1.nextInt(max - min + 1) + min;
                            Random r2 = new Random();
                            int random2 = r2.nextInt(max - min + 1) + min;
                            Random r3 = new Random();
                            int random3 = r3.nextInt(max - min + 1) + min;

                        // Level 1 subtracts a fixed 1 at question 5 and a fixed 2 at question 10
                        // instead of using the third operand. With operands 1 to 5, its answers
                        // therefore stay between 0 and 15.
                        if (levelz==1)
                        {
                            if (question == 5) {
                                showNumber.setText(Integer.toString(random1) + " + " + Integer.toString(random2) + " - " + Integer.toString(1) + "\n=");
                                sum = random1 + random2 - 1;
                            }
                            else if (question == 10) {
                                showNumber.setText(Integer.toString(random1) + " + " + Integer.toString(random2) + " - " + Integer.toString(2) + "\n=");
                                sum = random1 + random2 - 2;
                            }
                            else {
                                showNumber.setText(Integer.toString(random1) + " + " + Integer.toString(random2) + " + " + Integer.toString(random3) + "\n=");
                                sum = random1 + random2 + random3;
                            }
                        }
                        else if (levelz==2)
                        {
                            // Level 2 subtracts the third operand at questions 5 and 9 only when a
                            // + b is larger than it, and otherwise subtracts 2, so answers never
                            // go below 0. For example, 3 + 4 with a third operand of 9 becomes 3 +
                            // 4 - 2 = 5.
                            if ((question == 5)||(question == 9)) {
                                if ((random1+random2)>random3) {
                                    showNumber.setText(Integer.toString(random1) + " + " + Integer.toString(random2) + " - " + Integer.toString(random3) + "\n=");
                                    sum = random1 + random2 - random3;

                                }
                                else {
                                    showNumber.setText(Integer.toString(random1) + " + " + Integer.toString(random2) + " - " + Integer.toString(2) + "\n=");
                                    sum = random1 + random2 - 2;

                                }
                            }
                            else {
                                showNumber.setText(Integer.toString(random1) + " + " + Integer.toString(random2) + " + " + Integer.toString(random3) + "\n=");
                                sum = random1 + random2 + random3;
                            }
                        }
                        else if ((levelz==3)|(levelz==4))
                        {
                            // Levels 3 and 4 subtract the third operand at questions 3, 5 and 9
                            // with no guard, so answers can be negative, e.g. 1 + 1 - 25 = -23 on
                            // level 3.
                            if ((question == 5)|(question == 3)|(question == 9)) {
                                showNumber.setText(Integer.toString(random1) + " + " + Integer.toString(random2) + " - " + Integer.toString(random3)+"\n=");
                                sum = random1 + random2 - random3;
                            } else {
                                showNumber.setText(Integer.toString(random1) + " + " + Integer.toString(random2) + " + " + Integer.toString(random3)+"\n=");
                                sum = random1 + random2 + random3;
                            }
                        }
                        else {
                            // Any other level always adds all three operands.
                            showNumber.setText(Integer.toString(random1) + " + " + Integer.toString(random2) + " + " + Integer.toString(random3)+"\n=");
                            sum = random1 + random2 + random3;
                        }

                      // Buttons are refilled only along with a new question, so their values stay
                      // fixed during its countdown.
                      updatebuttontext(sum);
                  }

                  showCount.setText(Integer.toString(count));
                  // The decrement comes after the display, so the shown number falls to 0 and the
                  // following tick is the timeout.
                  count=count-1;

            }
        };


        private void TimerMethod()
        {
            //This method is called directly by the timer
            //and runs in the same thread as the timer.

            //We call the method that will work with the UI
            //through the runOnUiThread method.
            this.runOnUiThread(Timer_Tick);
        }



        /**
         * The parameter named result hides the score field of the same name, so here it is the
         * correct answer being placed.
         */
        private void updatebuttontext(int result){
            int resultype = 0;
            // Get a random number between a minimum and maximum value
            Random rChoice = new Random();
            // Picks which of the three buttons holds the correct answer, from 1 to 3, each equally
            // likely.
            resultype = rChoice.nextInt(3) + 1;
            // Level 4 uses wrong options 10 above and 10 below the answer. Other levels use nearby
            // values, e.g. answer 12 with choice 3 gives buttons 15, 11 and 12.
            if (levelz==4)
            {
                if(resultype==1){
                    bt1.setText(Integer.toString(result));
                    bt2.setText(Integer.toString(result-10));
                    bt3.setText(Integer.toString(result+10));
                }
                else if(resultype==2){
                    bt1.setText(Integer.toString(result+10));
                    bt2.setText(Integer.toString(result));
                    bt3.setText(Integer.toString(result-10));
                }
                else if(resultype==3){
                    bt1.setText(Integer.toString(result+10));
                    bt2.setText(Integer.toString(result-10));
                    bt3.setText(Integer.toString(result));
                }
                else{bt1.setText("0");bt2.setText("0");bt3.setText("0");}
            }
            else{
                if(resultype==1){
                    bt1.setText(Integer.toString(result));
                    bt2.setText(Integer.toString(result-1));
                    bt3.setText(Integer.toString(result+2));
                }
                else if(resultype==2){
                    bt1.setText(Integer.toString(result+2));
                    bt2.setText(Integer.toString(result));
                    bt3.setText(Integer.toString(result-1));
                }
                else if(resultype==3){
                    bt1.setText(Integer.toString(result+3));
                    bt2.setText(Integer.toString(result-1));
                    bt3.setText(Integer.toString(result));
                }
                else{bt1.setText("0");bt2.setText("0");bt3.setText("0");}

            }


        }


    /**
     * Opens the store listing page through a view intent.
     */
    public void goToPlayStore(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
        try {
            startActivity(intent);
        } catch (Exception e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));

        }
    }
}
