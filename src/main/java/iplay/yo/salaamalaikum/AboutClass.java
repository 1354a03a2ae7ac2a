/*
 * Shows the about screen, whose two buttons open the How screen or close this one, and requests an
 * interstitial ad as the screen is created. The activity is its own ad listener: loadAd starts the
 * request, and of the callbacks only onReceiveAd acts, showing the ad once it has arrived.
 */
package iplay.yo.salaamalaikum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

public class AboutClass extends Activity implements AdListener {
	ImageView iv_back, iv_how, iv_done;
	RelativeLayout rl_main, rl_webview;
	InterstitialAd interstitialAds = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar has to be turned off before setContentView adds content, since the
		// platform refuses feature requests after that point.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		iv_done = (ImageView) findViewById(R.id.iv_done);
		rl_webview = (RelativeLayout) findViewById(R.id.rl_webview);
		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_how = (ImageView) findViewById(R.id.iv_how);
		iv_how.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// How is started on top of this activity, so Back from it returns here.
				Intent howIntent = new Intent(AboutClass.this, How.class);
				startActivity(howIntent);

			}
		});

		iv_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		interstitialAds = new InterstitialAd(this, getResources().getString(R.string.app_AD_id));
		interstitialAds.setAdListener(this);
		interstitialAds.loadAd(new AdRequest());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDismissScreen(Ad arg0) {

	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

	}

	@Override
	public void onLeaveApplication(Ad arg0) {

	}

	@Override
	public void onPresentScreen(Ad arg0) {

	}

	@Override
	public void onReceiveAd(Ad arg0) {
		// The ad is shown only if it reports ready; otherwise the received ad is left unshown.
		if (interstitialAds.isReady()) {
			interstitialAds.show();
		}

	}
}
