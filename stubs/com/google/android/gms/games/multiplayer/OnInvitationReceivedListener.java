// Stand-in for the Play Games invitation listener: the stand-in service matches players itself and sends no invitations.
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener {
}
