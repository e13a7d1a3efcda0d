/*
 * Holds one message record as a flat set of fields: an int code and a String message, with every
 * other field typed Object and exposed through a plain setter and getter. It does not extend
 * BaseResponse, and nothing here validates, converts or links the fields, so a field left unset
 * reads as null, or 0 for code.
 */
package com.selvalio.message;

public class MessageResult {

    /**
     * A primitive, so getCode gives 0 rather than null when the value was never set.
     */
    private int code;
    private String message;
    /**
     * Typed Object, like all fields below it, so any value type can be stored, and a reader must
     * check and cast before use.
     */
    private Object token;
    private Object id;
    private Object phonenumber;
    /**
     * Like isReceieve, isTransfer and hasEvalution, this flag is typed Object, not boolean, so it
     * starts as null and a reader cannot assume it holds a Boolean.
     */
    private Object isRead;
    /**
     * Year, monthDay and hourSecond are stored as three separate values; nothing in this class
     * joins them into one time.
     */
    private Object year;
    private Object monthDay;
    private Object hourSecond;
    private Object effectPage;
    private Object faceImg;
    private Object messageContent;
    private Object messageTitle;
    /**
     * The id fields here and above, like orderId below, are Object too, so numeric and text ids
     * both fit, and they must be compared with equals rather than ==.
     */
    private Object medicalHistoryId;
    private Object doctorId;
    private Object targetId;
    private Object url;
    private Object position;
    private Object orderId;
    private Object name;
    /**
     * Separate from year, monthDay and hourSecond; nothing here keeps them consistent.
     */
    private Object createTime;
    private Object goPage;
    private Object isReceieve;
    private Object orderStatus;
    private Object personName;
    private Object doctorName;
    private Object isTransfer;
    private Object hasEvalution;

    /**
     * Setters store the passed value as is, with no null or type check, so passing null clears a
     * field.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setToken(Object token) {
        this.token = token;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public void setPhonenumber(Object phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setIsRead(Object isRead) {
        this.isRead = isRead;
    }

    public void setYear(Object year) {
        this.year = year;
    }

    public void setMonthDay(Object monthDay) {
        this.monthDay = monthDay;
    }

    public void setHourSecond(Object hourSecond) {
        this.hourSecond = hourSecond;
    }

    public void setEffectPage(Object effectPage) {
        this.effectPage = effectPage;
    }

    public void setFaceImg(Object faceImg) {
        this.faceImg = faceImg;
    }

    public void setMessageContent(Object messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessageTitle(Object messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setMedicalHistoryId(Object medicalHistoryId) {
        this.medicalHistoryId = medicalHistoryId;
    }

    public void setDoctorId(Object doctorId) {
        this.doctorId = doctorId;
    }

    public void setTargetId(Object targetId) {
        this.targetId = targetId;
    }

    public void setUrl(Object url) {
        this.url = url;
    }

    public void setPosition(Object position) {
        this.position = position;
    }

    public void setOrderId(Object orderId) {
        this.orderId = orderId;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public void setGoPage(Object goPage) {
        this.goPage = goPage;
    }

    public void setIsReceieve(Object isReceieve) {
        this.isReceieve = isReceieve;
    }

    public void setOrderStatus(Object orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPersonName(Object personName) {
        this.personName = personName;
    }

    public void setDoctorName(Object doctorName) {
        this.doctorName = doctorName;
    }

    public void setIsTransfer(Object isTransfer) {
        this.isTransfer = isTransfer;
    }

    public void setHasEvalution(Object hasEvalution) {
        this.hasEvalution = hasEvalution;
    }

    /**
     * Getters return the stored reference itself, so a mutable object read here is shared with
     * whatever set it.
     */
    public int getCode() {
        return code;
    }

    /**
     * May be null, since message has no default.
     */
    public String getMessage() {
        return message;
    }

    public Object getToken() {
        return token;
    }

    public Object getId() {
        return id;
    }

    public Object getPhonenumber() {
        return phonenumber;
    }

    public Object getIsRead() {
        return isRead;
    }

    public Object getYear() {
        return year;
    }

    public Object getMonthDay() {
        return monthDay;
    }

    public Object getHourSecond() {
        return hourSecond;
    }

    public Object getEffectPage() {
        return effectPage;
    }

    public Object getFaceImg() {
        return faceImg;
    }

    public Object getMessageContent() {
        return messageContent;
    }

    public Object getMessageTitle() {
        return messageTitle;
    }

    public Object getMedicalHistoryId() {
        return medicalHistoryId;
    }

    public Object getDoctorId() {
        return doctorId;
    }

    public Object getTargetId() {
        return targetId;
    }

    public Object getUrl() {
        return url;
    }

    public Object getPosition() {
        return position;
    }

    public Object getOrderId() {
        return orderId;
    }

    public Object getName() {
        return name;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public Object getGoPage() {
        return goPage;
    }

    public Object getIsReceieve() {
        return isReceieve;
    }

    public Object getOrderStatus() {
        return orderStatus;
    }

    public Object getPersonName() {
        return personName;
    }

    public Object getDoctorName() {
        return doctorName;
    }

    public Object getIsTransfer() {
        return isTransfer;
    }

    /**
     * Reads null unless setHasEvalution was called.
     */
    public Object getHasEvalution() {
        return hasEvalution;
    }
}
