/*
 * Runs the launch splash. On create it posts the common parameters to the start-advert endpoint,
 * and a code "0000" reply either fades in an advert image or plays a muted advert video. A
 * five-second CountDownTimer drives the skip label. Its finish, the video's end and a tap on the
 * label all lead to skipSplash, which opens MainActivity when a phone number is stored and
 * LoginActivity otherwise. Tapping the image or video opens the advert's jump address in a web
 * view instead. The countdown is cancelled in onStop and restarted in onRestart, and video players
 * are released on pause and destroy.
 */
package com.prinovia.huala.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.prinovia.huala.R;
import com.prinovia.huala.activities.logreg.LoginActivity;
import com.prinovia.huala.activities.webview.WvForShareImgActivity;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.SpUtils;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.prinovia.huala.views.MyJCVideoPlayer;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Time of the last accepted skip tap, in milliseconds. Taps within 2000 ms of it are ignored,
     * so the label cannot trigger skipSplash twice in quick succession.
     */
    private long lastClickTime = 0;
    private ImageView adImage;
    private TextView skipText;
    private MyJCVideoPlayer videoPlayer;
    private AlphaAnimation fadeAnimation = null;
    private RelativeLayout splashLayout;
    private String videoUrl = "http://video.example/1.mp4";
    /**
     * Set from qidong_jump_url only on a successful advert reply. It stays null until then, and
     * onRestart and the click handlers check it.
     */
    private String jumpUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        adImage= (ImageView) findViewById(R.id.iv);
        skipText = (TextView) findViewById(R.id.tv_jump);

        videoPlayer = (MyJCVideoPlayer) findViewById(R.id.videoplayer);

        skipText.setOnClickListener(this);
        adImage.setOnClickListener(this);

        // The countdown is not started here. It starts only once the image is shown or the video
        // actually begins playing.
        loadStartAdvert();
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first, and default handling runs only when
        // backPress returns false.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases any playing advert video when the splash leaves the foreground. Exceptions from
        // the player are swallowed so that pausing never fails.
        try {
            JCVideoPlayer.releaseAllVideos();
            MyJCVideoPlayer.releaseAllVideos();
        } catch (Exception e) { }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jump:
                long current = System.currentTimeMillis();
                // Debounce example: with taps at 10000 ms and 11500 ms, only the first passes,
                // because the 1500 ms gap is not over 2000.
                if (current - lastClickTime > 2000L) {
                    lastClickTime = current;
                    skipSplash();
                }
                break;
            case R.id.iv:
                // A tap leaves the splash only when the reply supplied a non-empty jump address.
                // The splash then finishes, so back does not return to it.
                if (null != jumpUrl && !TextUtils.isEmpty(jumpUrl)) {
                    Intent intent=new Intent(FirstActivity.this,WvForShareImgActivity.class);
                    intent.putExtra("type", "ads");
                    intent.putExtra("title", "详情");
                    intent.putExtra("url", jumpUrl);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    private void skipSplash() {
        // Cancels the countdown first so that its onFinish cannot call this method again after
        // another path has already navigated away.
        oncancel(skipText);
        // An empty stored phone number counts as not logged in.
        if(!TextUtils.isEmpty(SpUtils.getPhone(this))){
            startActivity(new Intent(this, MainActivity.class));
        }else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }

    // 渐显视图 非自动隐藏
    private void fadeIn(View view, int duration) {
        // A null view or a negative duration is ignored.
        if (null == view || duration < 0) {
            return;
        }
        // Only one fade animation is kept, and a running one is cancelled before it is replaced.
        if (null != fadeAnimation) {
            fadeAnimation.cancel();
        }
        fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(duration);
        // fillAfter keeps the view at full opacity once the animation ends.
        fadeAnimation.setFillAfter(true);
        view.startAnimation(fadeAnimation);
    }

    private void playVideo(String url, final String jurl) {
        videoPlayer.setUp(url, 3, "");
        // Volume is zeroed before playback starts and again in onPlayStart, so the advert video
        // plays muted.
        fm.jiecao.jcvideoplayer_lib.JCMediaManager.instance().mediaPlayer.setVolume(0.0f, 0.0f);
        videoPlayer.startPlayLogic();
        videoPlayer.setListener(new MyJCVideoPlayer.PlayListener() {
            @Override
            public void onPlayStart() {
                // The image is hidden and the player shown only once playback actually starts, and
                // only then does the countdown begin.
                adImage.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                fm.jiecao.jcvideoplayer_lib.JCMediaManager.instance().mediaPlayer.setVolume(0.0f, 0.0f);
                restart(skipText);
            }
            @Override
            public void onPlayEnd() {
                // Reaching the end of the video moves on even if the countdown has not finished.
                skipSplash();
            }
            @Override
            public void onVideoClick() {
                // Same routing as an image tap, but the address comes from the jurl argument
                // captured when playback was set up.
                if (null != jumpUrl && !TextUtils.isEmpty(jumpUrl)) {
                    Intent intent=new Intent(FirstActivity.this,WvForShareImgActivity.class);
                    intent.putExtra("type", "ads");
                    intent.putExtra("title", "详情");
                    intent.putExtra("url", jurl);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }


    private void loadStartAdvert() {
        // 请求参数
        LinkedHashMap<String, String> params = CommonParams.getCommonParams(this);
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.postForm(this, ApiConstants.START_ADVERT_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    // getString throws JSONException when code is missing. That is caught below,
                    // and the splash then shows nothing further and starts no countdown.
                    String resultCode = response.getString("code");
                    String msg = response.optString("info");
                    switch (resultCode) {
                        case "0000":
                            String imgUrl = response.optString("start_advert_url");
                            String qdUrl = response.optString("qidong_file_url");
                            String qdType = response.optString("qidong_file_type");
                            response.optString("play_time");
                            jumpUrl = response.optString("qidong_jump_url");
                            // Any file type other than "image", including an empty one, is played
                            // as video from qidong_file_url.
                            if(qdType.equals("image")){
                                adImage.setVisibility(View.VISIBLE);
                                videoPlayer.setVisibility(View.GONE);
                                try {
                                    // The bundled ads_pic drawable is shown while loading and on a
                                    // failed load. Exceptions thrown while building the request
                                    // are ignored.
                                    Picasso.with(FirstActivity.this)
                                            .load(imgUrl)
                                            .placeholder(R.drawable.ads_pic)
                                            .error(R.drawable.ads_pic)
                                            .into(adImage);
                                }catch (Exception e){ }
                                // The image fades in over 1500 ms while the 5-second countdown
                                // starts at the same time.
                                fadeIn(adImage, 1500);
                                restart(skipText);
                            }else {
                                playVideo(qdUrl,jumpUrl);
                            }
                            break;
                        default:
                            // Any other code shows the reply's info text as a toast, and no
                            // countdown is started.
                            Toast.makeText(FirstActivity.this, msg, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void oncancel(View view) {
        // The view argument is unused here and in restart. Both act only on the shared countdown.
        countDownTimer.cancel();
    }

    public void restart(View view) {
        // CountDownTimer.start begins again from the full 5000 ms, so a restart after onStop gives
        // a fresh five seconds.
        countDownTimer.start();
    }

    /**
     * Runs 5000 ms in total with a tick every 1000 ms. For example, a tick with 3200 ms left shows
     * " 3 跳过 ", because the division truncates.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            skipText.setText(" " + millisUntilFinished / 1000 + " 跳过 ");
        }
        @Override
        public void onFinish() {
            // When the countdown runs out, the splash moves on just as if skip had been tapped.
            skipSplash();
        }
    };
    @Override
    protected void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel(); // 关闭计时器
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The countdown cancelled in onStop starts again once an advert has been answered.
        if (jumpUrl != null) {
            restart(skipText);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            MyJCVideoPlayer.releaseAllVideos();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the splash directly without calling super, so neither MainActivity
        // nor LoginActivity is opened.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
