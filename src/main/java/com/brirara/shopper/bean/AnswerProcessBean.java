package com.brirara.shopper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 答题活动的题目
 */
public class AnswerProcessBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String receiveStatus;
        private String answerType;
        private List<QuestionBean> question;

        public String getReceiveStatus() {
            return receiveStatus;
        }

        public void setReceiveStatus(String receiveStatus) {
            this.receiveStatus = receiveStatus;
        }

        public String getAnswerType() {
            return answerType;
        }

        public void setAnswerType(String answerType) {
            this.answerType = answerType;
        }

        public List<QuestionBean> getQuestion() {
            return question;
        }

        public void setQuestion(List<QuestionBean> question) {
            this.question = question;
        }

        public static class QuestionBean implements Serializable {
            private AnswerQuestionBean answerQuestion;
            private AnswerRecordBean answerRecord;

            public AnswerQuestionBean getAnswerQuestion() {
                return answerQuestion;
            }

            public void setAnswerQuestion(AnswerQuestionBean answerQuestion) {
                this.answerQuestion = answerQuestion;
            }

            public AnswerRecordBean getAnswerRecord() {
                return answerRecord;
            }

            public void setAnswerRecord(AnswerRecordBean answerRecord) {
                this.answerRecord = answerRecord;
            }

            public static class AnswerQuestionBean implements Serializable {
                private int id;
                private String questionStem;
                private String questionImgUrl;
                private String rightOption;
                private List<OptionsBean> options;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getQuestionStem() {
                    return questionStem;
                }

                public void setQuestionStem(String questionStem) {
                    this.questionStem = questionStem;
                }

                public String getQuestionImgUrl() {
                    return questionImgUrl;
                }

                public void setQuestionImgUrl(String questionImgUrl) {
                    this.questionImgUrl = questionImgUrl;
                }

                public String getRightOption() {
                    return rightOption;
                }

                public void setRightOption(String rightOption) {
                    this.rightOption = rightOption;
                }

                public List<OptionsBean> getOptions() {
                    return options;
                }

                public void setOptions(List<OptionsBean> options) {
                    this.options = options;
                }

                public static class OptionsBean implements Serializable {
                    private String optionName;
                    private String optionContent;

                    public String getOptionName() {
                        return optionName;
                    }

                    public void setOptionName(String optionName) {
                        this.optionName = optionName;
                    }

                    public String getOptionContent() {
                        return optionContent;
                    }

                    public void setOptionContent(String optionContent) {
                        this.optionContent = optionContent;
                    }
                }
            }

            public static class AnswerRecordBean implements Serializable {
                private String answerOption;

                public String getAnswerOption() {
                    return answerOption;
                }

                public void setAnswerOption(String answerOption) {
                    this.answerOption = answerOption;
                }
            }
        }
    }
}
