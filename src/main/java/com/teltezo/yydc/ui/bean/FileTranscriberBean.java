/*
 * Holds the recognizer's parsed result: a message and a FlashResultDTO whose sentences each carry
 * text, begin and end times, and a check flag used for playback highlighting.
 */
package com.teltezo.yydc.ui.bean;

import java.util.List;

/**
 * The recognizer's JSON result (Gson): flash_result.sentences with times in milliseconds.
 */
public class FileTranscriberBean {
    private String message;
    private FlashResultDTO flash_result;

    public String getMessage() {
        return message;
    }

    /**
     * Gson leaves this null when the JSON has no flash_result, so read it with a null check before
     * getSentences.
     */
    public FlashResultDTO getFlash_result() {
        return flash_result;
    }

    public static class FlashResultDTO {
        private List<SentencesDTO> sentences;

        public List<SentencesDTO> getSentences() {
            return sentences;
        }

        /**
         * text and both times are filled from the JSON; check is transient, so Gson neither reads
         * nor writes it and every parsed sentence starts unchecked.
         */
        public static class SentencesDTO {
            private String text;
            private int begin_time;
            private int end_time;
            /** the sentence being played */
            private transient boolean check;

            public String getText() {
                return text;
            }

            public int getBegin_time() {
                return begin_time;
            }

            public int getEnd_time() {
                return end_time;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
