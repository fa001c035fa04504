/*
 * Holds one evaluation type with its red-heart comment strings, and derives a list of
 * StarLabelBean objects from those strings. The derivation runs only inside setRedHeartComment. A
 * later setStarLabelBeenList call replaces the derived list, and a later setRedHeartComment call
 * rebuilds it.
 */
package com.brirara.shopper.bean;

import java.util.ArrayList;

//学生评价标签
public class StuLabelBean {
    private String type;
    private String typeName;
    private ArrayList<String> redHeartComment;
    private String rhnComment;
    private int redHeartNum;
    private ArrayList<StarLabelBean> starLabelBeenList;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public ArrayList<String> getRedHeartComment() {
        return redHeartComment;
    }

    public void setRedHeartComment(ArrayList<String> redHeartComment) {
        this.redHeartComment = redHeartComment;
        // Each comment string becomes one StarLabelBean whose labels are its comma-separated
        // parts, every label created with false. For example, ["a,b","c"] gives two entries,
        // labelled a,b and c. A null list sets the derived list to null, while a null element
        // throws NullPointerException at split.
        if (redHeartComment!=null){
            ArrayList<StarLabelBean> starLabelBeens=new ArrayList<>();
            for (String item : redHeartComment) {
                StarLabelBean starLabelBean=new StarLabelBean();
                // String.split drops trailing empty parts, so "a,b," gives two labels. An empty
                // string "" still gives one empty label, and "a,,b" keeps an empty middle label.
                String[] rhnComments = item.split(",");
                ArrayList<EvaLabelBean> evaLabelBeenList = new ArrayList<>();
                for (String item2 : rhnComments) {
                    EvaLabelBean bean=new EvaLabelBean(item2,false);
                    evaLabelBeenList.add(bean);
                }

                starLabelBean.setEvaLabelBeen(evaLabelBeenList);

                starLabelBeens.add(starLabelBean);
            }
            // Replaces any earlier derived list, discarding changes made to its labels.
            setStarLabelBeenList(starLabelBeens);
        }else {
            setStarLabelBeenList(null);
        }
    }


    public ArrayList<StarLabelBean> getStarLabelBeenList() {
        return starLabelBeenList;
    }

    public String getRhnComment() {
        return rhnComment;
    }

    public void setRhnComment(String rhnComment) {
        this.rhnComment = rhnComment;
    }

    public void setStarLabelBeenList(ArrayList<StarLabelBean> starLabelBeenList) {
        this.starLabelBeenList = starLabelBeenList;
    }

    public int getRedHeartNum() {
        return redHeartNum;
    }

    public void setRedHeartNum(int redHeartNum) {
        this.redHeartNum = redHeartNum;
    }



    @Override
    public String toString() {
        return "StuLabelBean{" +
                "type='" + type + '\'' +
                ", typeName='" + typeName + '\'' +
                ", redHeartComment=" + redHeartComment +
                ", redHeartNum=" + redHeartNum +
                ", rhnComment='" + rhnComment + '\'' +
                ", starLabelBeenList=" + starLabelBeenList +
                '}';
    }
}
