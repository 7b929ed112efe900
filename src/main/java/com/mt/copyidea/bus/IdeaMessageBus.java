package com.mt.copyidea.bus;

/**
 * EventBus message about one idea: msgCode 1000 asks to update it with content, 1001 to delete it.
 */
public class IdeaMessageBus {
    private final int msgCode;
    private final int id;
    private final String content;

    public IdeaMessageBus(int msgCode, int id, String content) {
        this.msgCode = msgCode;
        this.id = id;
        this.content = content;
    }

    public int getMsgCode() {
        return msgCode;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
