/*
 * Cancels a pending /home teleport whenever the waiting player fires a move event.
 */
package me.landevo.sethome;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class MoveListener implements Listener {
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		if(SetHome.pending.contains(p)) {
			Messages.sendMessage(p, Messages.MSG_WMWT);
			// The delayed teleport task checks this list, so this removal stops it.
			SetHome.pending.remove(p);
			return;
		}
	}
}
