/*
 * Runs a branching text story. onCreate picks one of three string arrays using the "chapter"
 * extra. It then parses page 0 into body text, two button labels, two target page numbers and the
 * starting stats. Each click moves currentpage to the chosen target, reparses that page into the
 * same shared fields, adds its stat changes to moral, life and money, and prints colored gain and
 * loss lines before the page text. Chapter three replaces pages 15 to 17 with four fixed choices.
 * Pages 45 and 46 save the stats and an unlock flag to "MyPREFS", which later chapters read back
 * as their starting stats.
 */
package com.talrevo.chooseyourdetectivestroy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Story extends Activity {
	
	/**
	 * Index into book for the page on screen; the click handler's special pages, saves and
	 * overrides all test this value.
	 */
	int currentpage;
	String chapter;
	Resources res;
	Button choice1,choice2,choice3,choice4;
	TextView textbox,scorebox;
	/**
	 * Running totals: page 0 sets them in chapter one, and each later page adds its own deltas to
	 * them.
	 */
	int moral,life,money;
	String text,option1,option2;
	/**
	 * option3num and option4num are only assigned by the chapter-three overrides; break1 and
	 * break2 hold the positions of ')' and '}' in the current page; moralup, lifeup and moneyup
	 * are the deltas of the page just loaded.
	 */
	int option1num,option2num,option3num,option4num, break1, break2, moralup,lifeup,moneyup;
	ScrollView stroyscrollbar;
	String[] book;
	SharedPreferences sharedpreferences;
	SharedPreferences.Editor editor;
	/**
	 * Loaded in onCreate and shown, if ready, when the activity is destroyed.
	 */
	private InterstitialAd interstitial;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_story);
		// Create the interstitial.
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

	    // Create ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();

	    // Begin loading your interstitial.
	    interstitial.loadAd(adRequest);
		sharedpreferences = getSharedPreferences("MyPREFS", Context.MODE_PRIVATE);
		// Kept as a field so the click handler can write the unlock flags and stats through it.
		editor = sharedpreferences.edit();
		Bundle extras = getIntent().getExtras(); 
		if(extras !=null)
		{
		    chapter = extras.getString("chapter");
		}
		Resources res = getResources();
		// "one", "two" and "three" select arrays a, b and c; page 0 of the chosen array is parsed
		// below.
		if(chapter.equals("one")) book = res.getStringArray(R.array.a);
		if(chapter.equals("two")) book = res.getStringArray(R.array.b);
		if(chapter.equals("three")) book = res.getStringArray(R.array.c);
		stroyscrollbar = (ScrollView) findViewById (R.id.storyscroll);
		choice1 = (Button) findViewById (R.id.optionone);
		choice1.setOnClickListener(onClickListener);
		choice2 = (Button) findViewById (R.id.optiontwo);
		choice2.setOnClickListener(onClickListener);
		choice3 = (Button) findViewById (R.id.optionthree);
		choice3.setOnClickListener(onClickListener);
		choice4 = (Button) findViewById (R.id.optionfour);
		choice4.setOnClickListener(onClickListener);
		textbox = (TextView) findViewById (R.id.stroytextbox);
	    scorebox = (TextView) findViewById (R.id.topbox);
	    // Normal pages use only two choices; the third and fourth buttons appear only on the
	    // chapter-three override pages.
	    choice3.setVisibility(Button.GONE);
	    choice4.setVisibility(Button.GONE);
	    // A page reads: text(option1 page)label1{option2 page}label2[moral]life^money%
	    text = book[0];
	    // For example, "Dark alley(3)Enter{5}Leave[2]-1^10%" shows "Dark
	    // alley", labels the buttons "Enter" and "Leave", targets pages 3 and 5, and gives moral
	    // 2, life -1, money 10. A page missing any marker makes substring or parseInt throw.
	    break1 = text.indexOf(')');
	    break2 = text.indexOf('}');
	    choice1.setText(text.substring(break1+1, text.indexOf('{')));
	    choice2.setText(text.substring(break2+1, text.indexOf('[')));
	    textbox.setText(text.substring(0, text.indexOf('(')));
	    // In chapter one, page 0's stat markers are absolute starting values, not deltas, so they
	    // are assigned rather than added.
	    currentpage = 0;
	    String option1page = text.substring(text.indexOf('(')+1, text.indexOf(')'));
	    Log.d("first option", "is = "+option1page);
	    String option2page = text.substring(text.indexOf('{')+1, text.indexOf('}'));
	    Log.d("second option", "is = "+option2page);
	    option1num = Integer.parseInt(option1page);
	    option2num = Integer.parseInt(option2page);
	    // Only chapter one reads stats from the page; other chapters ignore page 0's markers and
	    // continue from saved values.
	    if(chapter.equals("one"))
	    {
	    	moral = Integer.parseInt(text.substring(text.indexOf('[')+1, text.indexOf(']')));
	    	life = Integer.parseInt(text.substring(text.indexOf(']')+1, text.indexOf('^')));
	    	money = Integer.parseInt(text.substring(text.indexOf('^')+1, text.indexOf('%')));
	    }
	    else 
	    {
	    	// With nothing saved, all three start at 0, so the first click's death and broke
	    	// checks end the story unless that page's deltas raise life and money above 0.
	    	moral = sharedpreferences.getInt("moral", 0);
	    	life = sharedpreferences.getInt("life", 0);
	    	money = sharedpreferences.getInt("money", 0);
	    }
	    scorebox.setText("Morality:"+moral+"   Health:"+life+"   Money:"+money);
	}
	
	//Ad stuff
	public void displayInterstitial() {
	    // If the ad has not finished loading, nothing is shown and no retry is made.
	    if (interstitial.isLoaded()) {
	      interstitial.show();
	    }
	  }
	  //End Ad Stuff

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.story, menu);
		return true;
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    
	}
	
	@Override
	public void onDestroy() {
		 // Show the interstitial when leaving the story
		 displayInterstitial();  
		super.onDestroy();
	}
	
	/**
	 * One listener serves all four buttons: it picks the target page, reparses it, applies stat
	 * changes, applies chapter-three overrides, saves at chapter boundaries, then checks for an
	 * ending.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {  
	@Override
	public void onClick(View v) {
	  if(v.getId()==R.id.optionone)
	  {
		  // A first target of 0 marks the end of the story, so the first button closes the
		  // activity instead of turning the page.
		  if(option1num!= 0)
		  {
			  currentpage = option1num;
		  }
		  else 
		  {
			currentpage = 0;
			// finish() does not return; the rest of onClick still runs, but with option1num at 0
			// the page parsing below is skipped.
			finish();
		  }
	  }
	  else if(v.getId()==R.id.optiontwo)
	  {
		  currentpage = option2num;
	  }
	  else if(v.getId()==R.id.optionthree)
	  {
		  currentpage = option3num;
	  }
	  else if(v.getId()==R.id.optionfour)
	  {
		  currentpage = option4num;
	  }
	  // Tests the previous page's first target, so no page is loaded once the story has ended.
	  if(option1num != 0)
	  {
	    // currentpage must be a valid index into book or this throws.
	    text = book[currentpage];
	    break1 = text.indexOf(')');
	    break2 = text.indexOf('}');
	    choice1.setText(text.substring(break1+1, text.indexOf('{')));
	    choice2.setText(text.substring(break2+1, text.indexOf('[')));
	    String option1page = text.substring(text.indexOf('(')+1, text.indexOf(')'));
	    Log.d("first option", "is = "+option1page);
	    String option2page = text.substring(text.indexOf('{')+1, text.indexOf('}'));
	    Log.d("second option", "is = "+option2page);
	    option1num = Integer.parseInt(option1page);
	    option2num = Integer.parseInt(option2page);
	    moralup = Integer.parseInt(text.substring(text.indexOf('[')+1, text.indexOf(']')));
	    lifeup = Integer.parseInt(text.substring(text.indexOf(']')+1, text.indexOf('^')));
	    moneyup = Integer.parseInt(text.substring(text.indexOf('^')+1, text.indexOf('%')));
	    // Deltas accumulate: money 10 with moneyup -15 gives -5, which triggers the broke check
	    // below.
	    moral = moral + moralup;
	    life = life + lifeup;
	    money = money + moneyup;
	    scorebox.setText("Morality:"+moral+"   Health:"+life+"   Money:"+money);
	    // Cleared first so gains print in green, then losses in red, then the page body; a zero
	    // delta prints no line.
	    textbox.setText("");
	    // Hides the extra buttons that a chapter-three override page may have shown on the
	    // previous click.
	    choice3.setVisibility(Button.GONE);
	    choice4.setVisibility(Button.GONE);
	    if(moralup>0) textbox.append(Html.fromHtml("<font COLOR=\"#0d8a0d\">Your morality increases by: "+moralup+"</font><br>"));
	    if(lifeup>0) textbox.append(Html.fromHtml("<font COLOR=\"#0d8a0d\">Your health increases by: "+lifeup+"</font><br>"));
	    if(moneyup>0) textbox.append(Html.fromHtml("<font COLOR=\"#0d8a0d\">Your money increases by: $"+moneyup+"</font><br>"));
	    if(moralup<0) textbox.append(Html.fromHtml("<font COLOR=\"#d60d0d\">Your morality decreases by: "+Math.abs(moralup)+"</font><br>"));
	    if(lifeup<0) textbox.append(Html.fromHtml("<font COLOR=\"#d60d0d\">Your health decreases by: "+Math.abs(lifeup)+"</font><br>"));
	    if(moneyup<0) textbox.append(Html.fromHtml("<font COLOR=\"#d60d0d\">Your money decreases by: $"+Math.abs(moneyup)+"</font><br>"));
	    textbox.append(text.substring(0, text.indexOf('(')));
	}
	    
	    //Chapter 3 specials
	    
	    if(chapter.equals("three"))
	    {
	    	// With under 1500 money on page 4, the first button leads back to page 4, which
	    	// reloads it and applies its deltas again.
	    	if ((currentpage == 4) && (money < 1500)) option1num = 4;
	    	
	    	// Pages 15, 16 and 17 each show four buttons with fixed labels and fixed targets that
	    	// replace the parsed ones.
	    	if (currentpage == 15)
		    {
		    	choice2.setVisibility(Button.VISIBLE);
		    	choice3.setVisibility(Button.VISIBLE);
		    	choice4.setVisibility(Button.VISIBLE);
		    	choice1.setText("3378769782");
		    	choice2.setText("3353837764726");
		    	choice3.setText("54557764726");
		    	choice4.setText("26687657764726");
		    	option1num = 19;
		    	option2num = 22;
		    	option3num = 20;
		    	option4num = 16;
		    }
	    	
	    	if (currentpage == 16)
		    {
	    		choice2.setVisibility(Button.VISIBLE);
		    	choice3.setVisibility(Button.VISIBLE);
		    	choice4.setVisibility(Button.VISIBLE);
		    	choice1.setText("4 5 12 5 20 5");
		    	choice2.setText("3 15 14 20 9 14 21 5");
		    	choice3.setText("19 5 12 6 4 5 19 20 18 21 3 20");
		    	choice4.setText("5 24 9 20");
		    	option1num = 22;
		    	option2num = 17;
		    	option3num = 19;
		    	option4num = 18;
		    }
	    	
	    	if (currentpage == 17)
		    {
	    		choice2.setVisibility(Button.VISIBLE);
		    	choice3.setVisibility(Button.VISIBLE);
		    	choice4.setVisibility(Button.VISIBLE);
		    	choice1.setText("hvou wvhgifxg");
		    	choice2.setText("drkv kiltizn");
		    	choice3.setText("olzw kiltizn");
		    	choice4.setText("proo kiltizn");
		    	option1num = 19;
		    	option2num = 22;
		    	option3num = 21;
		    	option4num = 20;
		    }
	    }
	   
	    //Chapter unlocks and saved stats
	    
	    if(currentpage == 45)
	    {
	    	 editor.putString("C", "Chapter 2 unlocked");
	    	 editor.commit();
	    	 editor.putInt("moral", moral);
	    	 editor.commit();
	    	 editor.putInt("life", life);
	    	 editor.commit();
	    	 editor.putInt("money", money);
	    	 editor.commit();
	    	 Toast.makeText(getBaseContext(),"You have reached chapter 2 - Current stats saved.", Toast.LENGTH_LONG).show();
	    }
	    
	    // Flag "D" and a second save happen only at page 46 of chapter two.
	    if((currentpage == 46)&&(chapter.equals("two")))
	    {
	    	 editor.putString("D", "Chapter 3 unlocked");
	    	 editor.commit();
	    	 editor.putInt("moral", moral);
	    	 editor.commit();
	    	 editor.putInt("life", life);
	    	 editor.commit();
	    	 editor.putInt("money", money);
	    	 editor.commit();
	    	 Toast.makeText(getBaseContext(),"You have reached chapter 3 - Current stats saved.", Toast.LENGTH_LONG).show();
	    }
	    	    
	    //Test for Death...
	    
	    if(life <=0)
	    {
	    	choice2.setVisibility(Button.GONE);
	    	choice1.setText("The end");
		    option1num = 0;
		    textbox.append(" \nYour health has deterioated and you have died!");
	    }
	    if(money<=0)
	    {
	    	choice2.setVisibility(Button.GONE);
	    	choice1.setText("The end");
		    option1num = 0;
		    textbox.append(" \nYou are broke and can no longer continue your investigation!");
	    }
	    // Also covers pages whose own first target is 0, showing "The end" with a single button.
	    if(option1num == 0)
	    {
	    	choice2.setVisibility(Button.GONE);
	    	choice1.setText("The end");
	    }
	    //Scroll back to the top
	    stroyscrollbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                stroyscrollbar.smoothScrollTo(0, 0);
            }
        }, 600L);
	    
	  }
	  
	};

}
