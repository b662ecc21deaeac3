/*
 * Robolectric play-throughs of Story, driven by tapping option buttons. launcher seeds unlock keys
 * and stats, open starts a chapter, play taps in order, and assertPage and assertEnd check where
 * the story landed. The tests cover stat changes shown as coloured messages, three kinds of
 * ending, and chapter ends that unlock the next chapter and save the stats for it. They also cover
 * chapter three's pages with four options.
 */
package com.talrevo.chooseyourdetectivestroy;

import static com.talrevo.chooseyourdetectivestroy.MainActivityTest.open;
import static com.talrevo.chooseyourdetectivestroy.MainActivityTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoryTest {

	static final int ONE = R.id.optionone, TWO = R.id.optiontwo, THREE = R.id.optionthree, FOUR = R.id.optionfour;

	static MainActivity launcher(String... unlocks) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Each key is stored with itself as the value, along with morality 1, health 10 and money
		// 1000. With no keys, nothing is written.
		for (String key : unlocks) {
			main.getSharedPreferences("MyPREFS", Context.MODE_PRIVATE).edit()
					.putString(key, key).putInt("moral", 1).putInt("life", 10).putInt("money", 1000).commit();
		}
		return main;
	}

	static void play(Story story, int... taps) {
		for (int tap : taps) story.findViewById(tap).performClick();
	}

	static void assertPage(Story story, int page) {
		String text = story.book[page];
		assertEquals(page, story.currentpage);
		// The check uses endsWith rather than equals because stat-change lines may be shown above
		// the page text.
		assertTrue(text(story, R.id.stroytextbox).endsWith(text.substring(0, text.indexOf('('))));
	}

	static void assertEnd(Story story, String message) {
		assertTrue(text(story, R.id.stroytextbox).endsWith(message));
		assertEquals("The end", text(story, ONE));
		assertEquals(View.GONE, story.findViewById(TWO).getVisibility());
	}

	@Test
	public void choiceMovesToItsPageAndAddsItsNumbers() {
		Story story = open(launcher(), R.id.startbutton);
		play(story, TWO);
		assertPage(story, 2);
		// The choice adds $200 and removes 1 morality, so the shown 4 and 700 imply a start of 5
		// morality and 500 money, with health unchanged.
		assertEquals("Morality:4   Health:10   Money:700", text(story, R.id.topbox));
		Spanned shown = (Spanned) ((TextView) story.findViewById(R.id.stroytextbox)).getText();
		assertTrue(shown.toString().startsWith("Your money increases by: $200\nYour morality decreases by: 1\n"));
		ForegroundColorSpan[] colours = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
		// Spans follow the order of the messages: the gain line's colour comes first, then the
		// loss line's.
		assertEquals(0xff0d8a0d, colours[0].getForegroundColor());
		assertEquals(0xffd60d0d, colours[1].getForegroundColor());
	}

	@Test
	public void endingsFinishTheStory() {
		Story wrongMan = open(launcher(), R.id.startbutton);
		play(wrongMan, ONE, TWO, ONE, ONE, ONE, ONE, ONE);
		assertPage(wrongMan, 44);
		assertEnd(wrongMan, wrongMan.book[44].substring(0, wrongMan.book[44].indexOf('(')));
		play(wrongMan, ONE);
		assertTrue(wrongMan.isFinishing());
		// A second Story is built from the same intent, then set up and destroyed. By then,
		// exactly one line is expected under the InterstitialAd tag.
		Robolectric.buildActivity(Story.class, wrongMan.getIntent()).setup().destroy();
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

		Story shot = open(launcher(), R.id.startbutton);
		play(shot, ONE, ONE, ONE, TWO, TWO, ONE, ONE, TWO);
		assertEnd(shot, "Your health has deterioated and you have died!");

		Story robbed = open(launcher("C"), R.id.secondbutton);
		play(robbed, ONE, ONE, ONE, ONE, TWO, TWO);
		assertEnd(robbed, "You are broke and can no longer continue your investigation!");
	}

	@Test
	public void chapterEndsUnlockTheNextWithTheStats() {
		MainActivity main = launcher();
		Story one = open(main, R.id.startbutton);
		play(one, ONE, TWO, ONE, TWO, ONE, TWO, TWO, ONE, ONE);
		assertPage(one, 45);
		assertEquals("You have reached chapter 2 - Current stats saved.", ShadowToast.getTextOfLatestToast());
		SharedPreferences prefs = main.getSharedPreferences("MyPREFS", Context.MODE_PRIVATE);
		assertEquals("Chapter 2 unlocked", prefs.getString("C", null));

		Story two = open(main, R.id.secondbutton);
		// Chapter two starts from the stats saved at the end of chapter one.
		assertEquals("Morality:8   Health:9   Money:330", text(two, R.id.topbox));
		play(two, ONE, ONE, TWO, ONE, ONE, TWO, ONE);
		assertPage(two, 46);
		assertEquals("You have reached chapter 3 - Current stats saved.", ShadowToast.getTextOfLatestToast());
		assertEquals("Chapter 3 unlocked", prefs.getString("D", null));
		assertEquals(50, prefs.getInt("money", 0));
	}

	@Test
	public void chapterThreeTollAndCodedDoors() {
		Story three = open(launcher("C", "D"), R.id.thirdbutton);
		play(three, ONE, ONE, ONE, ONE);
		assertPage(three, 4);
		play(three, TWO, ONE);
		// Taking this branch from page 4 leads back to page 4.
		assertPage(three, 4);
		play(three, ONE, ONE, ONE, ONE, ONE);
		assertPage(three, 15);
		int[][] targets = {{19, 22, 20, 16}, {22, 17, 19, 18}, {19, 22, 21, 20}};
		int[] taps = {FOUR, TWO, THREE}, next = {16, 17, 21};
		for (int i = 0; i < 3; i++) {
			assertEquals(View.VISIBLE, three.findViewById(FOUR).getVisibility());
			// Each coded page offers four targets, and the tapped option's target becomes the next
			// page. For example, tapping FOUR on {19, 22, 20, 16} lands on page 16.
			assertArrayEquals(targets[i], new int[] {three.option1num, three.option2num, three.option3num, three.option4num});
			play(three, taps[i]);
			assertPage(three, next[i]);
		}
		// After the last coded page, the third option is hidden.
		assertEquals(View.GONE, three.findViewById(THREE).getVisibility());
	}
}
