/*
 * Launcher screen for the three story chapters: it opens Story with a "chapter" extra of "one",
 * "two" or "three". On each resume it enables the chapter two and three buttons and fills the
 * achievements text from keys "C" and "D" in the private "MyPREFS" preferences.
 */
package com.talrevo.chooseyourdetectivestroy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MainActivity extends Activity {

	Button start,second,third;
	TextView acheivements;
	SharedPreferences sharedpreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The tests read and write this same file name, and the checks in onResume depend on it.
		sharedpreferences = getSharedPreferences("MyPREFS", Context.MODE_PRIVATE);
		start = (Button) findViewById (R.id.startbutton);
		start.setOnClickListener(onClickListener);
		second = (Button) findViewById (R.id.secondbutton);
		second.setOnClickListener(onClickListener);
		third = (Button) findViewById (R.id.thirdbutton);
		third.setOnClickListener(onClickListener);
		acheivements = (TextView) findViewById (R.id.acheivementtext);
	}

	@Override
	public void onResume() {
	    super.onResume();
	    // Story saves "C" at the chapter two unlock and "D" at the chapter three unlock.
	    second.setEnabled(sharedpreferences.contains("C"));
	    third.setEnabled(sharedpreferences.contains("D"));
	    // Missing keys give empty strings, so with nothing unlocked the text is one newline.
	    acheivements.setText(sharedpreferences.getString("C", "")+"\n"+sharedpreferences.getString("D", ""));
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	  Intent intent = new Intent(MainActivity.this, Story.class);
	  // Any view other than the first two buttons maps to chapter three.
	  if(v.getId()==R.id.startbutton) intent.putExtra("chapter", "one");
	  else if(v.getId()==R.id.secondbutton) intent.putExtra("chapter", "two");
	  else intent.putExtra("chapter", "three");
	  startActivity(intent);
	  }
	};
}
