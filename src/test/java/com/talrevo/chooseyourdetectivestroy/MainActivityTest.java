/*
 * Robolectric tests for the launcher. One checks that the start button opens chapter one and that
 * Story renders page 0 of the string array. The other writes the unlock keys between pause and
 * resume, then checks that the buttons, the achievements text and chapter two's starting stats
 * follow. The helper open clicks a button, checks that the started intent targets Story and builds
 * that Story from it.
 */
package com.talrevo.chooseyourdetectivestroy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static Story open(MainActivity main, int button) {
		main.findViewById(button).performClick();
		// getNextStartedActivity removes the intent it returns, so each click is paired with
		// exactly one open.
		Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Story.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Story.class, intent).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void startOpensChapterOneOnPageZero() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Story story = open(main, R.id.startbutton);
		String page = story.getResources().getStringArray(R.array.a)[0];
		assertEquals("one", story.chapter);
		// Page markup as parsed here: story text before '(', option one between ')' and '{',
		// option two between '}' and '[', and stats between '[' and '%', split on ']' or '^' into
		// morality, health and money.
		assertEquals(page.substring(0, page.indexOf('(')), text(story, R.id.stroytextbox));
		assertEquals(page.substring(page.indexOf(')') + 1, page.indexOf('{')), text(story, R.id.optionone));
		assertEquals(page.substring(page.indexOf('}') + 1, page.indexOf('[')), text(story, R.id.optiontwo));
		String[] stats = page.substring(page.indexOf('[') + 1, page.indexOf('%')).split("[\\]^]");
		assertEquals("Morality:" + stats[0] + "   Health:" + stats[1] + "   Money:" + stats[2], text(story, R.id.topbox));
	}

	@Test
	public void laterChaptersUnlockWhenStorySavesThem() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		assertFalse(main.findViewById(R.id.secondbutton).isEnabled());
		assertFalse(main.findViewById(R.id.thirdbutton).isEnabled());

		// Writing while paused makes onResume reread the preferences on resume. The stats written
		// here (3, 7 and 900) become chapter two's opening numbers, which are checked after that
		// chapter is opened.
		controller.pause();
		main.getSharedPreferences("MyPREFS", Context.MODE_PRIVATE).edit()
				.putString("C", "Chapter 2 unlocked").putInt("moral", 3).putInt("life", 7).putInt("money", 900).commit();
		controller.resume();
		assertTrue(main.findViewById(R.id.secondbutton).isEnabled());
		assertFalse(main.findViewById(R.id.thirdbutton).isEnabled());
		assertTrue(text(main, R.id.acheivementtext).contains("Chapter 2 unlocked"));
		Story story = open(main, R.id.secondbutton);
		assertEquals("two", story.chapter);
		assertEquals("Morality:3   Health:7   Money:900", text(story, R.id.topbox));

		controller.pause();
		main.getSharedPreferences("MyPREFS", Context.MODE_PRIVATE).edit().putString("D", "Chapter 3 unlocked").commit();
		controller.resume();
		assertTrue(main.findViewById(R.id.thirdbutton).isEnabled());
		assertTrue(text(main, R.id.acheivementtext).contains("Chapter 3 unlocked"));
		assertEquals("three", open(main, R.id.thirdbutton).chapter);
	}
}
