/*
 * Logs in through the shared social helpers, opens the user search screen and types a nickname
 * fragment into its input. The list must then show the matching learner but not a learner whose
 * name does not match. A tap on the clear control must then make the match drop out. Each list
 * check is polled, because results arrive asynchronously.
 */
package com.gartera.chiease.page.social;

import static com.gartera.chiease.page.social.SocialTestSupport.await;
import static com.gartera.chiease.page.social.SocialTestSupport.login;
import static com.gartera.chiease.page.social.SocialTestSupport.texts;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.gartera.chiease.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Searching learners by nickname as it is typed; clearing the input clears the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchUserActivityTest {

    @Test
    public void typedNicknameFindsTheLearnerAndClearingEmptiesTheList() throws Exception {
        // Login must come before the activity is built, because search runs for the logged-in
        // account.
        login("learner@example.com", "learn123");
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        View list = search.findViewById(R.id.recycler_view);
        ((EditText) search.findViewById(R.id.search_input)).setText("chen");
        // The check is polled instead of made at once, because results come back asynchronously;
        // await fails after 10 seconds.
        await(() -> texts(list).contains("Chen Wei"));
        assertFalse(texts(list).contains("Anna"));

        // The view with this id clears the input, and the list has to empty as a result.
        search.findViewById(R.id.click_disagree).performClick();
        await(() -> !texts(list).contains("Chen Wei"));
    }
}
