/*
 * Message object posted on EventBus to report a profile change. type, read through getI, says
 * which change it is: in these files 1 is nickname, 3 is age, 4 is identity and 6 is area. The
 * two-argument constructor puts its text in source, read through getS.
 */
package com.brirara.shopper.activity.userinfo;

public class EventBaseData {
    private int message1;
    private String message2;
    private String message3;
    private String message4;
    private String jsonBean;
    private String source;
    private int type;

    /**
     * Fills only source and type, and the other fields keep their default values. Every sender in
     * these files uses this form.
     */
    public EventBaseData(String message, int type) {
        super();
        this.source = message;
        this.type = type;
    }

    public EventBaseData(int message1, String message2, int type) {
        super();
        this.message1 = message1;
        this.message2 = message2;
        this.type = type;
    }

    public EventBaseData(String sourse, String jsonBean, int type) {
        super();
        this.source = sourse;
        this.jsonBean = jsonBean;
        this.type = type;
    }

    public EventBaseData(int message1, String message2, String message3, String message4, int type) {
        super();
        this.message1 = message1;
        this.message2 = message2;
        this.message3 = message3;
        this.message4 = message4;
        this.type = type;
    }

    public String getS() {
        return source;
    }

    public int getI() {
        return type;
    }

    public int getMessage1() {
        return message1;
    }

    public String getMessage2() {
        return message2;
    }

    public String getJsonBean() {
        return jsonBean;
    }

    public String getMessage3() {
        return message3;
    }

    public String getMessage4() {
        return message4;
    }

}
