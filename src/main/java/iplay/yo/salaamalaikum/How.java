/*
 * A title-less screen showing the how_activity layout that closes itself when its done image is
 * tapped, handing control back to whichever screen started it.
 */
package iplay.yo.salaamalaikum;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * Shows how the app works; its done button closes it.
 */
public class How extends Activity {
	ImageView iv_done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.how_activity);
		iv_done = (ImageView) findViewById(R.id.iv_done);
		iv_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
