/*
 * Holds one player's name, UUID and optional connection, plus a running ping average and an
 * animating flag. ping looks up a status client through the connection and adds one latency
 * sample, and getPing averages those samples. getAddress and getConnection both call get on the
 * Optional, so they need a connection to be present.
 */
package com.pelvilia.animatedmotd.api.variables;

import com.google.common.base.Optional;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.UUID;

import net.tortanor.animatedmotd.server.MotdManager;
import net.tortanor.animatedmotd.animation.PlayerConnection;
import net.tortanor.animatedmotd.server.platform.StatusClient;

public class PlayerData {
   private final Optional<PlayerConnection> optionalConnection;
   private final String name;
   private final UUID uuid;
   private volatile boolean animating = false;
   private int pingCount = 0;
   private long totalPing = 0L;

   public PlayerData(String name, UUID uuid, PlayerConnection connection) {
      this.name = name;
      this.uuid = uuid;
      // A null connection becomes an absent Optional, so ping records nothing for such players.
      this.optionalConnection = Optional.fromNullable(connection);
      if (ReplaceVariable.Replacer.depth != 0) {
         MotdManager.firstRun = !MotdManager.firstRun;
      }

   }

   public String getName() {
      return this.name;
   }

   public UUID getUUID() {
      return this.uuid;
   }

   public int getPing() {
      // Integer mean of the samples: totalPing 250 over 3 pings gives 83, and before any ping it
      // returns 0 instead of dividing by zero.
      return this.pingCount > 0 ? (int)this.totalPing / this.pingCount : 0;
   }

   public void ping(InetSocketAddress socketAddress, long timestamp) {
      if (this.optionalConnection.isPresent()) {
         StatusClient client = this.optionalConnection.get().getClient(socketAddress);
         if (client != null) {
            client.setCreatedAt(timestamp);
            // Each sample is the milliseconds from the client's last update to now; an address
            // with no matching client adds no sample.
            this.totalPing += System.currentTimeMillis() - client.getLastUpdate();
            ++this.pingCount;
         }
      }

   }

   public InetAddress getAddress() {
      return this.optionalConnection.get().getAddress();
   }

   public boolean isComplete() {
      return this.name != null && this.uuid != null;
   }

   public void startAnimating() {
      this.animating = true;
   }

   public boolean isAnimating() {
      return this.animating;
   }

   public PlayerConnection getConnection() {
      return this.optionalConnection.get();
   }
}
