/*
 * Holds one course or live class for display, with status flags kept as strings that the is*
 * methods test against fixed codes such as "Y" or "1". getLiveState and getStateText combine
 * playStatus, finish, inClass and noticeTime, read against the current clock, into one display
 * state. Equality and hashing use courseId alone, so copies of the same course with different live
 * status match in lists and sets. Picking a playback address is delegated to the StreamUrls held
 * in playUrl.
 */
package com.gartera.chiease.data.interact;

import android.content.Context;

import com.gartera.chiease.localized.CourseItem;
import com.gartera.chiease.localized.CourseLocks;
import com.gartera.chiease.localized.LocalizedText;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class CourseInfo implements CourseItem {
    private String courseId,type,classId,instanceId,groupId,name,imagePath,
            subImage,lecturer,lecturerAvatar,recommend,free,csim,discountDec,
            promotionDec,currency ,open,lecturerId,finish,mute,inClass,playStatus, liveVisitType, liveVisitTip,remark,
            formtype,videoId,classType;
    /**
     * These start as empty instances, so their getters never return null unless a setter passes
     * null.
     */
    private LocalizedText nameMulti=new LocalizedText(),introMulti=new LocalizedText(),pointMulti=new LocalizedText(),suitMulti=new LocalizedText();
    private CourseInfo liveCourse;
    private int price,coin,classHour,userHour, discount,hotnum,likeNum,reservedNum,reviewNum,studyNum,degree,roomId;
    /**
     * The times are milliseconds since the epoch, because they are compared with new
     * Date().getTime() and formatted through new Date(long).
     */
    private long noticeTime,beginTime,endTime;
    private List<OnlineUser> onlineUser;
    private List<String> tag;
    private boolean applied;
    private String extendCourse;
    private String privateMapKey;
    /**
     * This object keeps its own rotation position, so the same CourseInfo must be reused for
     * rotation to advance.
     */
    private StreamUrls playUrl;
    private String advertId,priceDec,visitUrl;

    @Override
    public boolean equals(Object obj) {
        // Only courseId is compared, and two instances whose courseId is null are equal. Because
        // the check uses getClass, a subclass instance never equals a CourseInfo.
        if(this==obj)return true;
        if(obj==null)return false;
        if(CourseInfo.class==obj.getClass()){
            CourseInfo courseInfo=(CourseInfo)obj;
            return Objects.equals(courseId, courseInfo.courseId);
        }
        return false;
    }

    public String getAdvertId() {
        return advertId;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public int getClassHour() {
        return classHour;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassType() {
        return classType;
    }

    public int getCoin() {
        return coin;
    }

    @Override
    public String getCourseId() {
        return courseId;
    }

    public String getCsim() {
        return csim;
    }

    public String getCurrency() {
        return currency;
    }

    public int getDegree() {
        return degree;
    }

    public int getDiscount() {
        return discount;
    }

    public String getDiscountDec() {
        return discountDec;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getExtendCourse() {
        return extendCourse;
    }

    public String getFinish() {
        return finish;
    }

    /**
     * Any formtype other than "2", "9", "101" or "102" falls back to "online_meet", and a null
     * formtype does too. For example, "101" maps to "basic_chinese_1" and "5" maps to
     * "online_meet".
     */
    public String getFormcode(){
        return "2".equals(formtype)? "online_through" : "9".equals(formtype)? "workplace_chinese" :"101".equals(formtype)? "basic_chinese_1" :"102".equals(formtype)? "basic_chinese_2" :"online_meet";
    }
    public String getFormtype() {
        return formtype;
    }

    public String getFree() {
        return free;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getHotnum() {
        return hotnum;
    }

    @Override
    public String getImagePath() {
        return imagePath;
    }

    public String getInClass() {
        return inClass;
    }

    public String getInstanceId() {
        return instanceId;
    }

    @Override
    public LocalizedText getIntroMulti() {
        return introMulti;
    }

    public String getLecturer() {
        // Null is turned into "" so callers can concatenate or display the value without a check.
        return lecturer==null?"":lecturer;
    }

    public String getLecturerAvatar() {
        return lecturerAvatar;
    }

    public String getLecturerId() {
        return lecturerId;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public CourseInfo getLiveCourse() {
        return liveCourse;
    }

    /**
     * 当前直播状态
     * @return 0-其他，1-直播中，2-未直播，3-已结束，8-可预约，9-已预约
     */
    public int getLiveState(){
        // Order matters here. A started course, where playStatus is "1" or "2", reports 1 even if
        // finish is "Y". Finish is checked only after that, then a future noticeTime. Example:
        // inClass "Y", playStatus "0", finish "N" and noticeTime one hour ahead gives 2. If
        // noticeTime has already passed, the result is 0. Outside the class, playStatus is ignored
        // and only applied decides between 9 and 8.
        if(isInClass()){
            if(isStarted())return 1;
            if(isFinish())return 3;//直播结束
            if(noticeTime>new Date().getTime())return 2;
            return 0;
        }else{
            if(applied)return 9;//已预约
            return 8;//可预约
        }
    }
    public String getLiveVisitTip() {
        return liveVisitTip;
    }

    public String getLiveVisitType() {
        return liveVisitType;
    }

    public String getMute() {
        return mute;
    }

    public String getName() {
        return name;
    }

    @Override
    public LocalizedText getNameMulti() {
        return nameMulti;
    }

    public long getNoticeTime() {
        return noticeTime;
    }

    public List<OnlineUser> getOnlineUser() {
        return onlineUser;
    }

    public String getOpen() {
        return open;
    }

    public String getPlayStatus() {
        return playStatus;
    }

    public StreamUrls getPlayUrl() {
        return playUrl;
    }

    public LocalizedText getPointMulti() {
        return pointMulti;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceDec() {
        return priceDec;
    }

    public String getPrivateMapKey() {
        return privateMapKey;
    }

    public String getPromotionDec() {
        return promotionDec;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getRemark() {
        return remark;
    }

    public int getReservedNum() {
        return reservedNum;
    }

    public int getReviewNum() {
        return reviewNum;
    }

    public int getRoomId() {
        return roomId;
    }

    public String[] getStateText(Context context, DateFormat dateFormat){
        // The result always has two entries: a resource string and a time text that may be empty.
        // The checks follow the same order as getLiveState but skip the inClass test.
        if(isStarted())return new String[]{context.getString(2131886961),""};

        // An endTime of 0 or less leaves the time text empty instead of formatting the epoch.
        if(isFinish())return new String[]{context.getString(2131886897),endTime>0?dateFormat.format(new Date(endTime)):""};

        if(noticeTime>new Date().getTime())return new String[]{context.getString(2131886910),dateFormat.format(new Date(noticeTime))};

        // Reached when the course is not started or finished and noticeTime is not in the future.
        // This includes noticeTime being 0.
        return new String[]{context.getString(2131886902),""};
    }

    @Override
    public int getStudyNum() {
        return studyNum;
    }

    public String getSubImage() {
        return subImage;
    }

    public LocalizedText getSuitMulti() {
        return suitMulti;
    }

    /**
     * rotate为true时切换到下一个播放地址
     */
    public String getSuitableUrl(boolean rotate){
        // Null when there is no playUrl. Otherwise the choice and the rotation position come from
        // that StreamUrls.
        return playUrl==null?null:playUrl.getSuitableUrl(rotate);
    }

    public List<String> getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    @Override
    public int getUnlockCoin() {
        // Fixed at 0 for this type, whatever price or coin hold.
        return 0;
    }

    public int getUserHour() {
        return userHour;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVisitUrl() {
        return visitUrl;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only courseId, using 0 for a null id, so equal instances share
        // a hash.
        return courseId!=null?courseId.hashCode():0;
    }

    public boolean isApplied() {
        return applied;
    }

    public boolean isEnded(){
        // playStatus codes tested in this class: "0" and "-1" pending, "1" living, "2" suspended,
        // "3" ended. Any other value, or null, matches none of them.
        return "3".equals(playStatus);
    }

    public boolean isExpress(){
        return "2".equals(formtype);
    }

    public boolean isFinish() {
        return "Y".equals(finish);
    }

    @Override
    public boolean isForVip(){
        // The lock decision is delegated to CourseLocks with this whole instance, so it can depend
        // on any field.
        return CourseLocks.isCourseLocked(this);
    }

    public boolean isInClass() {
        return "Y".equals(inClass);
    }

    public boolean isLiving(){
        return "1".equals(playStatus);
    }

    @Override
    public boolean isLock(){
        // Always false for this type, separate from isForVip.
        return false;
    }

    public boolean isMuted() {
        return "Y".equals(mute);
    }

    public boolean isObsLive() {
        return "1".equals(classType);
    }

    public boolean isOpen() {
        return "Y".equals(open);
    }

    public boolean isPending(){
        return "0".equals(playStatus) || "-1".equals(playStatus);
    }

    public boolean isStarted(){
        return isLiving() || isSuspend();
    }

    public boolean isSuspend(){
        return "2".equals(playStatus);
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setClassHour(int classHour) {
        this.classHour = classHour;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCsim(String csim) {
        this.csim = csim;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setDiscountDec(String discountDec) {
        this.discountDec = discountDec;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExtendCourse(String extendCourse) {
        this.extendCourse = extendCourse;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public void setFormtype(String formtype) {
        this.formtype = formtype;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHotnum(int hotnum) {
        this.hotnum = hotnum;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setInClass(String inClass) {
        this.inClass = inClass;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setIntroMulti(LocalizedText introMulti) {
        this.introMulti = introMulti;
    }

    public void setLecturer(String lecturer) {
        this.lecturer = lecturer;
    }

    public void setLecturerAvatar(String lecturerAvatar) {
        this.lecturerAvatar = lecturerAvatar;
    }

    public void setLecturerId(String lecturerId) {
        this.lecturerId = lecturerId;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setLiveCourse(CourseInfo liveCourse) {
        this.liveCourse = liveCourse;
    }

    public void setLiveVisitTip(String liveVisitTip) {
        this.liveVisitTip = liveVisitTip;
    }

    public void setLiveVisitType(String liveVisitType) {
        this.liveVisitType = liveVisitType;
    }

    public void setMute(String mute) {
        this.mute = mute;
    }
    public void setMuted(boolean b){
        // Writes the same "Y"/"N" codes that isMuted reads, so a true set here reads back as
        // muted.
        this.mute=b?"Y":"N";
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameMulti(LocalizedText nameMulti) {
        this.nameMulti = nameMulti;
    }

    public void setNoticeTime(long noticeTime) {
        this.noticeTime = noticeTime;
    }

    public void setOnlineUser(List<OnlineUser> onlineUser) {
        this.onlineUser = onlineUser;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setPlayStatus(String playStatus) {
        this.playStatus = playStatus;
    }

    public void setPlayUrl(StreamUrls playUrl) {
        this.playUrl = playUrl;
    }

    public void setPointMulti(LocalizedText pointMulti) {
        this.pointMulti = pointMulti;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceDec(String priceDec) {
        this.priceDec = priceDec;
    }

    public void setPrivateMapKey(String privateMapKey) {
        this.privateMapKey = privateMapKey;
    }

    public void setPromotionDec(String promotionDec) {
        this.promotionDec = promotionDec;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReservedNum(int reservedNum) {
        this.reservedNum = reservedNum;
    }

    public void setReviewNum(int reviewNum) {
        this.reviewNum = reviewNum;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public void setSubImage(String subImage) {
        this.subImage = subImage;
    }

    public void setSuitMulti(LocalizedText suitMulti) {
        this.suitMulti = suitMulti;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserHour(int userHour) {
        this.userHour = userHour;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVisitUrl(String visitUrl) {
        this.visitUrl = visitUrl;
    }

    /**
     * One user shown in a course's online list. Equality and hash use name only, so name must be
     * non-null before equals or hashCode is called.
     */
    public static class OnlineUser implements Serializable{
        private String avatar,name,res;

        @Override
        public boolean equals(Object obj) {
            if(this==obj)return true;
            if(obj==null)return false;
            if(OnlineUser.class==obj.getClass()){
                OnlineUser courseInfo=(OnlineUser)obj;
                return name.equals(courseInfo.name);
            }
            return false;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getRes() {
            return res;
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }
}
