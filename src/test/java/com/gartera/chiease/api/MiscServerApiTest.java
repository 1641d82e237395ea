package com.gartera.chiease.api;

import static com.gartera.chiease.api.ApiTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.net.NetResponse;

import com.gartera.chiease.api.ApiTestServer.Reply;
import com.gartera.chiease.model.Feedback;
import com.gartera.chiease.model.StudyStatus;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.model.Word2;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Words, feedback, learners, the placement exam and VIP through MiscServerApi and ExamApi against
 * the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiscServerApiTest {
    private Context context;
    private MiscServerApi api;

    @Before
    public void setUp() throws Exception {
        ApiTestServer.start();
        context = RuntimeEnvironment.getApplication();
        api = new MiscServerApi(context);
    }

    @Test
    public void collectedWordShowsInLookup() throws Exception {
        AtomicReference<Boolean> collected = new AtomicReference<>();
        api.setLexiconCollection("w9", true, collected::set);
        assertTrue(await(collected));

        AtomicReference<Reply<List<Word2>>> found = new AtomicReference<>();
        api.getLexiconList("米饭", (ok, data) -> found.set(new Reply<>(ok, data)));
        assertEquals(1, await(found).data.size());
        assertTrue(found.get().data.get(0).isCollected());
    }

    @Test
    public void consultMessageShowsInItsHistory() throws Exception {
        AtomicReference<Boolean> sent = new AtomicReference<>();
        api.submitConsult("live", "live", "When is the next class?", "", sent::set);
        assertTrue(await(sent));

        AtomicReference<Reply<List<Feedback>>> history = new AtomicReference<>();
        api.getConsultFeedback("live", (ok, data) -> history.set(new Reply<>(ok, data)));
        assertEquals("When is the next class?", await(history).data.get(0).getContent());
    }

    @Test
    public void followedLearnerShowsInFollowList() throws Exception {
        AtomicReference<Boolean> followed = new AtomicReference<>();
        api.setSocialFollow(true, 2002, followed::set);
        assertTrue(await(followed));

        AtomicReference<Reply<List<UserProfile>>> list = new AtomicReference<>();
        api.getFollowList(1, 20, (ok, data) -> list.set(new Reply<>(ok, data)));
        assertEquals("Ben", await(list).data.get(0).getNickname());
        assertTrue(list.get().data.get(0).isFollow());
    }

    @Test
    public void submittedExamSetsTheLevel() throws Exception {
        ExamApi exam = new ExamApi(context);
        AtomicReference<NetResponse<String>> init = new AtomicReference<>();
        exam.initExam("home", new JsonResultParser<String>() {
            @Override
            public void onResponse(NetResponse<String> response) {
                init.set(response);
            }
        });
        String examId = await(init).getData();

        AtomicReference<NetResponse<String>> submit = new AtomicReference<>();
        exam.submitExam("{\"userExam\":{\"level\":3,\"id\":\"" + examId + "\"},\"userExamQuestionList\":[]}",
                new JsonResultParser<String>() {
                    @Override
                    public void onResponse(NetResponse<String> response) {
                        submit.set(response);
                    }
                });
        assertFalse(await(submit).hasError());

        AtomicReference<NetResponse<StudyStatus>> status = new AtomicReference<>();
        api.getStudyData(new JsonResultParser<StudyStatus>() {
            @Override
            public void onResponse(NetResponse<StudyStatus> response) {
                status.set(response);
            }
        });
        assertEquals(3, await(status).getData().getDegree());
    }

    @Test
    public void vipStaysUnpaid() throws Exception {
        AtomicReference<Reply<String>> order = new AtomicReference<>();
        api.buyVip("vip1", null, "google", (ok, data) -> order.set(new Reply<>(ok, data)));
        assertFalse(await(order).success);
    }
}
