package elmelio.games.checkers;

import elmelio.games.board.GamePlayer;

// A player who moves through the board view (the human).
public class CheckersPlayer extends GamePlayer {
}
