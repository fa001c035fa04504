/*
 * Groups a star count, a list of evaluation labels and one selected-label string.
 * StuLabelBean.setRedHeartComment builds instances of this class but fills only the label list,
 * leaving starNum at 0 and selectlabel null.
 */
package com.brirara.shopper.bean;

import java.util.ArrayList;

public class StarLabelBean {
   private int starNum;
   private ArrayList<EvaLabelBean> evaLabelBeen;
   private String selectlabel;


   public int getStarNum() {
      return starNum;
   }

   public void setStarNum(int starNum) {
      this.starNum = starNum;
   }

   /**
    * Returns the stored list, not a copy, so edits made through it change this bean.
    */
   public ArrayList<EvaLabelBean> getEvaLabelBeen() {
      return evaLabelBeen;
   }

   public void setEvaLabelBeen(ArrayList<EvaLabelBean> evaLabelBeen) {
      this.evaLabelBeen = evaLabelBeen;
   }

   public String getSelectlabel() {
      return selectlabel;
   }

   public void setSelectlabel(String selectlabel) {
      this.selectlabel = selectlabel;
   }

   @Override
   public String toString() {
      return "StarLabelBean{" +
              "starNum=" + starNum +
              ", evaLabelBeen=" + evaLabelBeen +
              ", selectlabel='" + selectlabel + '\'' +
              '}';
   }
}
