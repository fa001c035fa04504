package lib.auto.bean;

/**
 * 中奖弹窗中的一行：名称、数量、图片地址
 */
public class DiaWinningBean {

    private String title;
    private int num;
    private String imgUrl;

    public DiaWinningBean(String title, int num, String imgUrl) {
        this.title = title;
        this.num = num;
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getNum() {
        return num;
    }
}
