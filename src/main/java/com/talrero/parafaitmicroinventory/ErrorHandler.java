/*
 * Displays a crash message built from the "Error" string extra of the launching intent, so that
 * intent must carry extras containing this key.
 */
package com.talrero.parafaitmicroinventory;

import android.os.Bundle;
import android.widget.TextView;

public class ErrorHandler extends MicroInventoryFoundationActivity {

  @Override
  public void onCreate(Bundle savedInstanceState){

    super.onCreate(savedInstanceState);

    setContentView(R.layout.errorhandler);

    TextView textView = (TextView) findViewById(R.id.TextView02);
    textView.setText("App Got Crashed " + getIntent().getExtras().getString("Error").toString());

  }

}
