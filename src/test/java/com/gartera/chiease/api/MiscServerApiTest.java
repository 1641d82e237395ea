/*
 * Drives MiscServerApi and ExamApi in write-then-read pairs against the shared StubServer: each
 * test changes something through one call and reads it back through another. Callbacks store their
 * results in AtomicReferences that await fills by running the main looper, so requests run one
 * after another in the written order. Tests that depend on per-user state, such as level, coins,
 * plan and forms, register a fresh user first. The question test adds a record straight to the
 * server's store.
 */
package com.gartera.chiease.api;

import static com.gartera.chiease.api.ApiTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.net.NetResponse;

import chiease.stub.StubServer;

import com.gartera.chiease.api.ApiTestServer.Reply;
import com.gartera.chiease.model.Feedback;
import com.gartera.chiease.model.StudyPart;
import com.gartera.chiease.model.StudyPlanSummary;
import com.gartera.chiease.model.StudyStatus;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.model.Word2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Words, feedback, learners, the placement exam and VIP through MiscServerApi and ExamApi against
 * the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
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
        // Collects w9, then looks up "米饭"; the single hit is expected to be marked collected, so
        // the lookup reflects the user's collection.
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
        // get(0) is checked, so the message just sent must come first in the history.
        assertEquals("When is the next class?", await(history).data.get(0).getContent());
    }

    @Test
    public void followedLearnerShowsInFollowList() throws Exception {
        AtomicReference<Boolean> followed = new AtomicReference<>();
        // Follows learner 2002; the first entry of the follow list is expected to be that learner,
        // marked as followed.
        api.setSocialFollow(true, 2002, followed::set);
        assertTrue(await(followed));

        AtomicReference<Reply<List<UserProfile>>> list = new AtomicReference<>();
        api.getFollowList(1, 20, (ok, data) -> list.set(new Reply<>(ok, data)));
        assertEquals("Ben", await(list).data.get(0).getNickname());
        assertTrue(list.get().data.get(0).isFollow());
    }

    @Test
    public void submittedExamSetsTheLevel() throws Exception {
        // A fresh user, so the level read at the end can only come from this exam.
        ApiTestServer.newUser();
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
        // The userExam level of 3 becomes the study data's degree; an empty question list is
        // enough for the submit.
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
    public void randomQuestionsAreOfTheLevelsAsked() throws Exception {
        // deepCopy leaves the stored q1 as it was; the copy gets a new id, level 9 and no partId,
        // and the test expects it to be the only level-9 question.
        JsonObject q = StubServer.current().store().find("questions", "questionId", "q1").deepCopy();
        q.addProperty("questionId", "q-level9");
        q.addProperty("level", 9);
        q.remove("partId");
        StubServer.current().store().list("questions").add(q);
        AtomicReference<NetResponse<String>> zip = new AtomicReference<>();
        // Asks for up to 10 level-9 questions; only one exists, so exactly one comes back.
        new ExamApi(context).fetchRandomQuestions(Map.of("9", 10), new JsonResultParser<String>() {
            @Override
            public void onResponse(NetResponse<String> response) {
                zip.set(response);
            }
        });
        // The reply data is a URL to a zip; its first entry is read as a JSON array of the picked
        // questions.
        try (ZipInputStream in = new ZipInputStream(new URL(await(zip).getData()).openStream())) {
            in.getNextEntry();
            JsonArray picked = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
            assertEquals(1, picked.size());
            assertEquals("q-level9", picked.get(0).getAsJsonObject().get("questionId").getAsString());
        }
    }

    /**
     * Current coin balance from a fresh study-data request on each call.
     */
    private int coins() throws Exception {
        AtomicReference<NetResponse<StudyStatus>> status = new AtomicReference<>();
        api.getStudyData(new JsonResultParser<StudyStatus>() {
            @Override
            public void onResponse(NetResponse<StudyStatus> response) {
                status.set(response);
            }
        });
        return await(status).getData().getCoin();
    }

    @Test
    public void planPartPaysItsCoinsOnlyForAPassingScore() throws Exception {
        ApiTestServer.newUser();
        AtomicReference<Reply<StudyPart>> part = new AtomicReference<>();
        // The StudyPart's study id ties the answers to this attempt; each submit below appends its
        // own score to the same JSON prefix.
        api.initPartStudy("sp2", (ok, data) -> part.set(new Reply<>(ok, data)));
        String answers = "{\"userPlanPartStudy\":{\"id\":\"" + await(part).data.getStudyId()
                + "\"},\"userPlanPartStudyList\":[{\"contentId\":\"q3\",\"score\":";
        AtomicReference<Boolean> failed = new AtomicReference<>();
        // A score of 60 is accepted (true) but pays nothing, so true means the submit went
        // through, not that the part was passed.
        api.submitPartStudy(answers + "60}]}", failed::set);
        assertTrue(await(failed));
        assertEquals(0, coins());
        // the app passes a part at 70
        AtomicReference<Boolean> passed = new AtomicReference<>();
        api.submitPartStudy(answers + "70}]}", passed::set);
        assertTrue(await(passed));
        // 70 pays 2 coins, taking the balance from 0 to 2.
        assertEquals(2, coins());
    }

    private StudyPlanSummary summary() throws Exception {
        AtomicReference<Reply<StudyPlanSummary>> summary = new AtomicReference<>();
        api.getStudyPlanSummary(true, (ok, data) -> summary.set(new Reply<>(ok, data)));
        return await(summary).data;
    }

    @Test
    public void summaryHasThePlanTheUsersChoicesGaveIt() throws Exception {
        ApiTestServer.newUser();
        // A new user has no plan until choices are submitted.
        assertFalse(summary().isHasPlan());
        // the fifth choice, knowledge "0", is a beginner's
        AtomicReference<Boolean> chosen = new AtomicReference<>();
        api.submitChoices(new ArrayList<>(List.of("1", "1", "1", "1", "0")), chosen::set);
        assertTrue(await(chosen));
        assertTrue(summary().isHasPlan());
        // summary() sends a new request on each call, so the plan is read from the server again.
        assertEquals("plan0", summary().getCurrentPlan());
    }

    @Test
    public void vipStaysUnpaid() throws Exception {
        AtomicReference<Reply<String>> order = new AtomicReference<>();
        // Plan vip1 with the "google" channel; the order is refused, so no VIP purchase completes
        // here.
        api.buyVip("vip1", null, "google", (ok, data) -> order.set(new Reply<>(ok, data)));
        assertFalse(await(order).success);
    }

    /** An enrolment form comes back for its course (none yet: an empty form), with a changed phone once sent again. */
    @Test
    public void enrolmentFormComesBackForItsCourse() throws Exception {
        ApiTestServer.newUser();
        AtomicReference<Reply<JsonObject>> none = new AtomicReference<>();
        api.getFormHistory("oc3", "online", (ok, data) -> none.set(new Reply<>(ok, data)));
        // size() counts the object's members, so 0 means an empty object rather than null.
        assertEquals(0, await(none).data.size());

        AtomicReference<Boolean> sent = new AtomicReference<>();
        // A null id creates a new form for course oc3.
        api.applyForm2(null, "oc3", "online", "Ana Lee", "GB", "+44 20 1234", "+44 20 5678", sent::set);
        assertTrue(await(sent));
        AtomicReference<Reply<JsonObject>> first = new AtomicReference<>();
        api.getFormHistory("oc3", "online", (ok, data) -> first.set(new Reply<>(ok, data)));
        assertEquals("Ana Lee", await(first).data.get("username").getAsString());

        AtomicReference<Boolean> changed = new AtomicReference<>();
        // Passing the returned id updates that form instead of adding another: the phone changes
        // and the id stays the same.
        api.applyForm2(first.get().data.get("id").getAsString(), "oc3", "online", "Ana Lee", "GB", "+44 20 9999", "+44 20 5678", changed::set);
        assertTrue(await(changed));
        AtomicReference<Reply<JsonObject>> again = new AtomicReference<>();
        api.getFormHistory("oc3", "online", (ok, data) -> again.set(new Reply<>(ok, data)));
        assertEquals("+44 20 9999", await(again).data.get("phone").getAsString());
        assertEquals(first.get().data.get("id"), again.get().data.get("id"));
    }
}
