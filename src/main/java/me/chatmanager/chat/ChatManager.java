/*
 * Turns AntiSpam's answer into a Blocked result: a non-null array of messages means blocked with
 * those messages, and null means allowed.
 */
package me.chatmanager.chat;

import org.bukkit.entity.Player;

public class ChatManager {

    AntiSpam antispam = new AntiSpam();

    public Blocked canTalk(Player player, String message) {
        String[] antispamblocked = antispam.isBlocked(player, message);
        if (antispamblocked != null) {
            return new Blocked(true, antispamblocked);
        }

        return new Blocked(false);
    }

    /**
     * MESSAGE is null when BLOCKED is false, so callers must check BLOCKED before looping over it.
     */
    public class Blocked {


        public Boolean BLOCKED;
        public String[] MESSAGE;

        public Blocked(Boolean blocked) {
            this.BLOCKED = blocked;
            this.MESSAGE = null;
        }

        public Blocked(Boolean blocked, String message) {
            this.BLOCKED = blocked;
            this.MESSAGE = new String[] {message};
        }

        public Blocked(Boolean blocked, String[] messages) {
            this.BLOCKED = blocked;
            this.MESSAGE = messages;
        }

    }
}
