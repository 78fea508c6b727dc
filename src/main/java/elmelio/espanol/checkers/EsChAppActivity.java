/*
 * Runs the checkers game screen. onCreate builds one EsChGameManager from the layout views,
 * settings and online manager, and keeps it both as nativeManager and as the inherited gameManager
 * before it sets up the toolbar, licensing and ads. Toolbar clicks and menu picks go to that
 * manager or to dialogs, and onRefreshMenu then re-checks each toolbar button. onResume starts any
 * composition waiting in settings, and onStop writes a game still in progress into settings, or
 * clears the stored board when there is none.
 */
package elmelio.espanol.checkers;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import elmelio.games.board.BoardGameJudge;
import elmelio.games.board.BoardGameStatus;
import elmelio.games.board.FigureColor;
import elmelio.games.services.AdsManager;
import elmelio.ui.CustomDialog;
import elmelio.ui.OnRefreshMenuListener;
import elmelio.ui.checkers.CheckersGadgetView;
import elmelio.ui.games.ComposeBoardActivity;
import elmelio.ui.games.GameSettingsDialog;
import elmelio.ui.games.SavedBoardGame;
import elmelio.ui.games.SavedBoardGameSelectedListener;
import elmelio.ui.games.dialogs.LoadBoardGameDialog;
import elmelio.ui.games.dialogs.WaitingDialog;
import elmelio.ui.menu.MenuDialog;
import elmelio.ui.menu.MenuItemClickListener;
import elmelio.utility.GeneralListener;

public class EsChAppActivity extends EsChBillingExtension implements OnRefreshMenuListener {
	
	protected EsChBoardView boardView = null;
	EsChGameManager nativeManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Window preparation and the client request both come before super.onCreate, so they are
		// set before the base class's own onCreate runs.
		prepareWindow();
		
		setRequestedClients(11);		
		super.onCreate(savedInstanceState);		
        setContentView(R.layout.main);
        
        TextView timerView = (TextView)this.findViewById(R.id.txtTimemout);
        TextView leftCounterView = (TextView)this.findViewById(R.id.txtLeftCounter);
        
        boardView = (EsChBoardView)this.findViewById(R.id.gameBoard);
        
        CheckersGadgetView gadget = (CheckersGadgetView)this.findViewById(R.id.checkersGadget);
        gadget.DefineFigures(EsChSkinManager.get(this).getChosenSkin(), 12);
        
        // Settings are created before setAutoSignIn, ShowFrame and both managers, because each of
        // them reads from it.
        settings = new EsChSettings(this);
        setAutoSignIn(settings.getAutologin());
        
        boardView.ShowFrame(settings.getShowBoardFrame());
        
        onlineManager = new EsChOnlineManager(this, settings);

    	// The same instance is stored in gameManager, which is why getNativeGameManager can cast
    	// it back to EsChGameManager.
    	nativeManager = new EsChGameManager(this, boardView, gadget, settings, timerView, leftCounterView, onlineManager, this);
    	
    	gameManager = nativeManager; 		
    	
   		onlineManager.RegisterGameManager(gameManager);
    	
    	// With auto login on, AutoStart is skipped here and no game is started in onCreate.
    	if (!settings.getAutologin())
    		gameManager.AutoStart();
    	
    	// Makes the hardware volume keys adjust the music stream while this screen is in front.
    	setVolumeControlStream(AudioManager.STREAM_MUSIC);    	
    	
        initToolbar();
        
        setupLicense();
        
        showReviewDialog(false);
        showShareDialog(false);
        
        AdsManager.get().prepareInterstitial(this, "ca-app-pub-0000000000000000/0000000000");
        AdsManager.get().showBanner(this, getAdView(), true);
    }
	
	@Override
    public AdView getAdView() {
		return (AdView) findViewById(R.id.adMobView);
	}
	
	/**
	 * initToolbar gives each id here the same listener; an id added here also needs a case in its
	 * switch, or its clicks do nothing.
	 */
	static final int[] TOOLBAR_CLICKABLES = {
		R.id.btnNewGame,
		R.id.btnRematch,
		R.id.btnSurrender,
		R.id.btnProposeDraw,
		R.id.btnChat,
		R.id.btnUndo,
		R.id.btnSettings,
		R.id.btnMenu,
		R.id.btnDisconnect
	};
	
	private void initToolbar()
	{		
		// One listener object per button, but every one dispatches on the clicked view's id rather
		// than on the loop variable.
		for (int clickable : TOOLBAR_CLICKABLES) {
			findViewById(clickable).setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
					switch (v.getId()) {
				    case R.id.btnNewGame:
				        btnPlay_Click(v);
				        break;
				    case R.id.btnRematch:
				        btnRematch_Click(v);
				        break;
				    case R.id.btnSurrender:
				        btnSurrender_Click(v);
				        break;
				    case R.id.btnProposeDraw:
				        btnProposeDraw_Click(v);
				        break;
				    case R.id.btnChat:
				        btnChat_Click(v);
				        break;
				    case R.id.btnUndo:
				        btnUndo_Click(v);
				        break;
				    case R.id.btnSettings:
				        btnSettings_Click(v);
				        break;
				    case R.id.btnMenu:
				        btnMenu_Click(v);
				        break;
				    case R.id.btnDisconnect:
				        btnDisconnect_Click(v);
				        break;
				    }
			    }
			});
		}
		
		// Sets the first enabled or disabled state of every toolbar button once the listeners are
		// in place.
		onRefreshMenu();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		final SavedBoardGame savedGame = settings.getGameComposition();
		// The pending composition is cleared from settings before it starts, so the next resume
		// does not load the same position again.
		if (savedGame != null) {
			settings.resetComposition();
			nativeManager.StartComposition(savedGame);
		}
	}
	
	@Override
	public void ShowMenu() {
		// No menu is shown in Bluetooth multiplayer; otherwise online play with an active opponent
		// gets the online items and every other case gets the offline set.
		if (!settings.getIsBTMultiplayer()) {
			MenuDialog menuDialog = new MenuDialog(this);	
			
			if (settings.getIsOnlineMultiplayer() && onlineManager.isOpponentActive()) {
				menuDialog.AddItem(R.string.term_online_about_me);
				menuDialog.AddItem(R.string.term_online_about_opponent);
				menuDialog.AddItem(R.string.term_online_leaderboard);
				
				menuDialog.AddItem(R.string.term_menu_turn_off_timer);
				
				if (settings.isChatEnabled())
					menuDialog.AddItem(R.string.term_menu_disable_chat);
				else
					menuDialog.AddItem(R.string.term_menu_enable_chat);
				
				menuDialog.AddItem(R.string.term_menu_save_game);
			} else {
				if (!isAppUnlocked())
					menuDialog.AddItem(R.string.term_Message_remove_ads);
				
				menuDialog.AddItem(R.string.term_menu_stats);
				menuDialog.AddItem(R.string.term_button_settings);
				
				menuDialog.AddItem(R.string.term_menu_save_game);
				menuDialog.AddItem(R.string.term_menu_load_game);
				
				menuDialog.AddItem(R.string.term_menu_my_game_position);
				menuDialog.AddItem(R.string.term_menu_rules);
			}

			// Added in both branches whenever settings report the app as locked.
			if (!settings.isAppUnlocked())
				menuDialog.AddItem(R.string.term_message_enter_unlock_code);
			
			menuDialog.Show(this, new MenuItemClickListener() {
	            public void OnClick(int id, int resId) {
	            	// Remove ads goes on to handleMenu after the purchase call, while the
	            	// unlock-code item returns early and never reaches handleMenu.
	            	if (resId == R.string.term_Message_remove_ads) {
	            		purchaseLicense();
	            		onRefreshMenu();
	            	} else if (resId == R.string.term_message_enter_unlock_code) {
	            		unlockAppWithBastion();
	            		return;
	            	}
	            	
	            	handleMenu("APPOFTHEDAY", resId);	
	            	
		            	if (resId == R.string.term_menu_stats)
		            		btnStats_Click(null);
		            	else if (resId == R.string.term_button_settings)
		            		btnSettings_Click(null);
		            	else if (resId == R.string.term_menu_turn_off_timer) {
			            	if (onlineManager != null)
			            		onlineManager.proposeTurnOffTimer();
		            	}
		            	else if (resId == R.string.term_menu_my_game_position) {
		            		// The composition screen opens from the listener given to
		            		// showInterstitial, not straight from the menu click.
		            		AdsManager.get().showInterstitial(600L, new GeneralListener() {
								@Override
								public void OnEvent(Object sender) {
				            		Intent intent = new Intent(EsChAppActivity.this, ComposeBoardActivity.class);
				            		startActivity(intent);			
								}
		            		});
		            	}
		            	else if (resId == R.string.term_menu_save_game)
		            		nativeManager.SaveGame();
		            	else if (resId == R.string.term_menu_load_game)
		            		loadGame();
		            	else if (resId == R.string.term_menu_rules)
		            		EsChRulesDialog.showDefault(EsChAppActivity.this);
	        		}
			});
		}
	}

	private void loadGame() {
		LoadBoardGameDialog.Show(this, this, settings, new SavedBoardGameSelectedListener() {
			public void OnGameSelected(SavedBoardGame game) {
				try {
					// If the saved game cannot be started, an error dialog is shown and the
					// exception is printed; nothing else is changed here.
					nativeManager.StartGame(game);			
				} catch(Exception ex) {
					CustomDialog.show(EsChAppActivity.this, R.string.term_error_header, R.string.term_error_message_imposible_load_game, R.string.term_button_cancel);
					ex.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Each helper takes a button id and sets that button's state; this runs again after settings
	 * changes and purchases so the toolbar matches the new state.
	 */
	public void onRefreshMenu() {
		
		//Disable and Enable buttons
		CheckNewGameButton(R.id.btnNewGame);
		CheckUndoButton(R.id.btnUndo);
		CheckSurrenderButton(R.id.btnSurrender);
		CheckProposeDrawButton(R.id.btnProposeDraw);
		CheckRematchButton(R.id.btnRematch);
		CheckChatButton(R.id.btnChat);
		CheckSettingsButton(R.id.btnSettings);
		CheckMenuButton(R.id.btnMenu);
		CheckDisconnectButton(R.id.btnDisconnect);
	}
	
	public void btnPlay_Click(View view){
    	// Any failure to start is only printed, and the user sees no message.
    	try {
    		nativeManager.StartGame(true);			
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
	}

	protected EsChGameManager getNativeGameManager() {
		return (EsChGameManager)gameManager;
	}
	
	/**
	 * Undo needs a Judge. In single player, on the player's turn outside a multi-step move, it
	 * undoes two moves: the player's and the reply. During a multi-step move it undoes one step,
	 * and after the game has ended on the opponent's turn it undoes one move. In multiplayer it
	 * undoes one move if any exist. Example: single player, the player's turn, History size 1, not
	 * a middle move, so no branch matches and nothing is undone.
	 */
	public void btnUndo_Click(View view) {
		if (getNativeGameManager().Judge != null) {
			try{		    	
		    	if (getNativeGameManager().IsSinglePlayer && getNativeGameManager().getManualPlayer().IsMyTurn && getNativeGameManager().Judge.History.size() > 1 && !getNativeGameManager().Judge.isMiddleMove())
		    		getNativeGameManager().Judge.UndoTwoLastRoutedMoves(); 
	    	    else
	    	    	if (getNativeGameManager().IsSinglePlayer && getNativeGameManager().getManualPlayer().IsMyTurn && getNativeGameManager().Judge.History.size() > 0 && getNativeGameManager().Judge.isMiddleMove())
		    	    	getNativeGameManager().Judge.UndoRoutedMove();
	    	    	else
	    	    		if (getNativeGameManager().IsSinglePlayer && !getNativeGameManager().getManualPlayer().IsMyTurn && getNativeGameManager().Judge.History.size() > 0 && getNativeGameManager().Judge.Status == BoardGameStatus.Ended)
	    	    			getNativeGameManager().Judge.UndoRoutedMove();
		    	    	else
		    	    		if (!getNativeGameManager().IsSinglePlayer && getNativeGameManager().Judge.History.size() > 0)
		    	    			getNativeGameManager().Judge.UndoRoutedMove();
		    	    	
		    } 
			catch (Exception ex) {
		    	ex.printStackTrace();
		    }	    
				
		}
	}
	
	public void btnSettings_Click(View view){
    	GameSettingsDialog.showDefault(this, settings, new GeneralListener() {
			public void OnEvent(Object sender) {
		    	// The current board data goes to changeSkin, or null when no Judge exists, so the
		    	// board can be redrawn in a new skin.
		    	boolean changedSkin = boardView.changeSkin(getNativeGameManager().Judge != null ? getNativeGameManager().Judge.data : null);
		    	
		    	// The gadget's drawables are swapped only when the board reports an actual skin
		    	// change.
		    	if (changedSkin) {
            		CheckersGadgetView gadget = (CheckersGadgetView)findViewById(R.id.checkersGadget);
            		gadget.changeDrawables(EsChSkinManager.get(EsChAppActivity.this).getChosenSkin());
		    	}
		    	
		    	// The new settings are applied after the dialog closes: search depth, toolbar
		    	// states and then the board frame.
		    	nativeManager.UpdateDepth();
		    	
		    	onRefreshMenu();
		    	
		    	        
		    	boardView.ShowFrame(settings.getShowBoardFrame());
			}
    	});
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		// The waiting dialog is hidden on stop, so it is not left on screen after the activity
		// goes to the background.
		WaitingDialog.hideWaiting();
				    	    	
		// Only a game whose status is Started is saved: board data, starting colour, player colour
		// and single-player mode, which together are enough to rebuild it later.
		if (nativeManager != null && nativeManager.Judge != null && nativeManager.Judge.Status == BoardGameStatus.Started) { 
			BoardGameJudge.SavedData savedData = nativeManager.Judge.getLastSavedData();
			settings.setSavedGameIsSinglePlayer(nativeManager.IsSinglePlayer);
			settings.setSavedGameBoardData(savedData.Data);
	        settings.setSavedGameBeginWhites(savedData.WhoBeginGame == FigureColor.WHITE);
	        settings.setSavedGameMyFiguresAreWhites(savedData.FirstPlayerCheckerType == FigureColor.WHITE);
	        
	        // When History is null, only the history is skipped; the other saved fields and
	        // saveStats still run.
	        if (nativeManager.Judge.History != null) 
	        	settings.setSavedGameHistory(nativeManager.Judge.History.SaveToString());
	        
	        settings.saveStats();
	        
		} else { 
			// Ended or missing games clear the saved board data, so no finished game is offered
			// again.
			settings.setSavedGameBoardData("");
		}   
	}
}
