/*
 * Shows the clock widget layout as a full-screen activity with the theme background applied, and
 * opens BrivemexActivity when the analog clock view is tapped.
 */
package brivemex.packname;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class LittltAppWidget extends BaseActivity {

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clockwidget);
        applyThemeBackground();
        // This must come after setContentView, because findViewById returns null until the layout
        // has been inflated.
        setClickWidget();
    }

 
    private void setClickWidget()
    {
        View view = findViewById(R.id.analogClock_black);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LittltAppWidget.this, BrivemexActivity.class);
                startActivity(intent);
            }
        });
    }

}
