/*
 * HTTP response wrapper whose data holds a secret-question setting: an open flag, the question, a
 * code and the answer.
 */
package com.vivo.garrivik.local.bean;

public class PasswordQuestionBean extends HttpBaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * open stays false until setOpen(true) is called, including when a response carries no
         * value for it.
         */
        private boolean open;
        private String secretQuestion;
        private String secretCode;
        private String secretAnswer;

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        /**
         * Null is returned as "", so callers always get a non-null string, while the setter still
         * stores null as given. The code and answer getters below behave the same way.
         */
        public String getSecretQuestion() {
            return secretQuestion == null ? "" : secretQuestion;
        }

        public void setSecretQuestion(String secretQuestion) {
            this.secretQuestion = secretQuestion;
        }

        public String getSecretCode() {
            return secretCode == null ? "" : secretCode;
        }

        public void setSecretCode(String secretCode) {
            this.secretCode = secretCode;
        }

        public String getSecretAnswer() {
            return secretAnswer == null ? "" : secretAnswer;
        }

        public void setSecretAnswer(String secretAnswer) {
            this.secretAnswer = secretAnswer;
        }
    }
}
