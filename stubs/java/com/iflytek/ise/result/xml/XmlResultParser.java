package com.iflytek.ise.result.xml;

import android.util.Xml;

import com.iflytek.ise.result.Result;
import com.iflytek.ise.result.entity.Phone;
import com.iflytek.ise.result.entity.Sentence;
import com.iflytek.ise.result.entity.Syll;
import com.iflytek.ise.result.entity.Word;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Stand-in for the iFlytek ISE result classes (com.iflytek.ise.result, shipped with the iFlytek
 * SDK demo, not served here): reads ISE result XML. The scores come from the first element under
 * rec_paper that has a total_score; sentence, word, syll and phone elements fill the sentences.
 * Unreadable XML gives an empty, rejected result.
 */
public class XmlResultParser {

    public Result parse(String xml) {
        Result result = new Result();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            boolean inPaper = false, scored = false;
            Sentence sentence = null;
            Word word = null;
            Syll syll = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.END_TAG && "rec_paper".equals(parser.getName())) {
                    inPaper = false;
                }
                if (event != XmlPullParser.START_TAG) continue;
                String name = parser.getName();
                if ("rec_paper".equals(name)) {
                    inPaper = true;
                } else if ("sentence".equals(name)) {
                    sentence = new Sentence();
                    result.sentences.add(sentence);
                } else if ("word".equals(name) && sentence != null) {
                    word = new Word();
                    sentence.words.add(word);
                } else if ("syll".equals(name) && word != null) {
                    syll = new Syll();
                    syll.content = parser.getAttributeValue(null, "content");
                    syll.beg_pos = intAttr(parser, "beg_pos");
                    syll.end_pos = intAttr(parser, "end_pos");
                    syll.dp_message = intAttr(parser, "dp_message");
                    syll.rec_node_type = parser.getAttributeValue(null, "rec_node_type");
                    word.sylls.add(syll);
                } else if ("phone".equals(name) && syll != null) {
                    Phone phone = new Phone();
                    phone.dp_message = intAttr(parser, "dp_message");
                    phone.rec_node_type = parser.getAttributeValue(null, "rec_node_type");
                    syll.phones.add(phone);
                } else if (inPaper && !scored && parser.getAttributeValue(null, "total_score") != null) {
                    scored = true;
                    result.content = parser.getAttributeValue(null, "content");
                    result.total_score = floatAttr(parser, "total_score");
                    result.accuracy_score = floatAttr(parser, "accuracy_score");
                    result.phone_score = floatAttr(parser, "phone_score");
                    result.tone_score = floatAttr(parser, "tone_score");
                    result.fluency_score = floatAttr(parser, "fluency_score");
                    result.integrity_score = floatAttr(parser, "integrity_score");
                    result.hasExtraScores = parser.getAttributeValue(null, "phone_score") != null
                            && parser.getAttributeValue(null, "tone_score") != null
                            && parser.getAttributeValue(null, "fluency_score") != null
                            && parser.getAttributeValue(null, "integrity_score") != null;
                    result.is_rejected = "true".equals(parser.getAttributeValue(null, "is_rejected"));
                }
            }
            if (!scored) {
                result.is_rejected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.is_rejected = true;
        }
        return result;
    }

    private static int intAttr(XmlPullParser parser, String name) {
        String v = parser.getAttributeValue(null, name);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    private static float floatAttr(XmlPullParser parser, String name) {
        String v = parser.getAttributeValue(null, name);
        return v == null || v.isEmpty() ? 0 : Float.parseFloat(v);
    }
}
