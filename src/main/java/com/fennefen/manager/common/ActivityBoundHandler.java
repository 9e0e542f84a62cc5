/*
 * Queues messages that arrive while no Activity is attached and replays them on attach, so a
 * subclass only handles messages with a live Activity in hand. handleMessage either forwards to
 * dispatchMessage or stores a copy. attach stores the Activity and re-sends the queue, and detach
 * clears it. All three lock the handler, so a message cannot slip in between the null check and
 * the queue.
 */
package com.fennefen.manager.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handler that holds back messages while no Activity is attached and
 * re-sends them once an Activity is attached again.
 */
public abstract class ActivityBoundHandler extends Handler {
    private final List<Message> pendingMessages = Collections.synchronizedList(new ArrayList<Message>());

    public final synchronized void attach(Activity activity) {
        this.activity = activity;
        // Messages are taken from the head, so they replay first-in first-out. sendMessage posts
        // to the looper rather than dispatching inline, so they run later in that same order.
        while(pendingMessages.size()>0) {
            Message msg = pendingMessages.get(0);
            pendingMessages.remove(0);
            sendMessage(msg);
        }
    }

    public final synchronized void detach() {
        this.activity = null;
    }

    protected abstract void dispatchMessage(Activity activity, Message message);

    private Activity activity;

    @Override
    public final synchronized void handleMessage(Message msg) {
        if(activity == null) {
            // A copy is stored because the looper recycles msg once handleMessage returns. The
            // clone keeps what, args and obj alive for the replay.
            Message clonedMsg = new Message();
            clonedMsg.copyFrom(msg);
            pendingMessages.add(clonedMsg);
        } else {
            dispatchMessage(activity, msg);
        }
    }
}
