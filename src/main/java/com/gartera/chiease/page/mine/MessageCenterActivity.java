/*
 * Hosts a two-page ViewPager, messages first and announcements second, kept in step with two tab
 * labels and a sliding indicator. Tab clicks and page swipes both go through clickMessage or
 * clickAnnouncement, which recolor the labels, animate the indicator and, when allowed, move the
 * pager. The isTabSwitching flag, held for 100 ms by lockTabSwitch, keeps the page-change listener
 * and the click handlers from re-triggering each other.
 */
package com.gartera.chiease.page.mine;

import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;
import androidx.viewpager.widget.ViewPager;

import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.MessageCenterBinding;
import com.gartera.chiease.page.base.BaseActivity;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity
{
	private MessageCenterBinding binding;
	/**
	 * Stays true for 100 ms after a switch starts. While it is set, onPageSelected does nothing
	 * and the click handlers only update the tab styling without moving the pager.
	 */
	private boolean isTabSwitching = false;

	private void unlockTabSwitch()
	{
		isTabSwitching = false;
	}

	private void lockTabSwitch()
	{
		isTabSwitching = true;
		binding.getRoot().postDelayed(() -> unlockTabSwitch(), 100);
	}

	private void setupViewPager()
	{
		binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			// Each page fragment is created once per adapter and returned again on later getItem
			// calls.
			MessageListFragment messageFragment;
			MineSimplePage announcementFragment;

			@Override
			public Fragment getItem(int position)
			{
				if (position == 0)
				{
					if (messageFragment == null)
					{
						messageFragment = new MessageListFragment();
					}
					return messageFragment;
				}
				// Any position other than 0 gets the announcement page; getCount limits positions
				// to 0 and 1.
				if (announcementFragment == null)
				{
					announcementFragment = new MineSimplePage();
				}
				return announcementFragment;
			}

			@Override
			public int getCount()
			{
				return 2;
			}
		});

		binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position)
			{
				// Swiping to page 1 finds the flag false and sets the lock; clickAnnouncement then
				// recolors the tabs and moves the indicator, but because it sees the flag set it
				// does not call setCurrentItem again.
				if (!isTabSwitching)
				{
					lockTabSwitch();
					if (position == 0)
					{
						clickMessage();
					}
					else
					{
						clickAnnouncement();
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}

	/**
	 * ConstraintSet values 6, 7 and 4 are START, END and BOTTOM. The indicator's start and end are
	 * tied to the chosen tab, and its bottom is always tied to tv_message's bottom; the change
	 * animates over 200 ms.
	 */
	private void moveIndicator(final int id)
	{
		ConstraintSet cs = new ConstraintSet();
		cs.clone(binding.getRoot());
		cs.connect(R.id.v_indicator, 6, id, 6);
		cs.connect(R.id.v_indicator, 7, id, 7);
		cs.connect(R.id.v_indicator, 4, R.id.tv_message, 4);

		// beginDelayedTransition has to be called before applyTo so the constraint change is
		// animated rather than applied at once.
		TransitionManager.beginDelayedTransition(binding.getRoot(), new AutoTransition().setDuration(200));
		cs.applyTo(binding.getRoot());
	}

	@OnViewClick(R.id.tv_message)
	private void clickMessage()
	{
		binding.messageText.setTextColor(0xFF6B7BFE);
		binding.announcementText.setTextColor(0xFF666666);
		moveIndicator(R.id.tv_message);
		if (!isTabSwitching)
		{
			lockTabSwitch();
			binding.viewPager.setCurrentItem(0);
		}
	}

	@OnViewClick(R.id.tv_sale)
	private void clickAnnouncement()
	{
		binding.messageText.setTextColor(0xFF666666);
		binding.announcementText.setTextColor(0xFF6B7BFE);
		moveIndicator(R.id.tv_sale);
		if (!isTabSwitching)
		{
			lockTabSwitch();
			binding.viewPager.setCurrentItem(1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		binding = MessageCenterBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setupViewPager();
	}
}
