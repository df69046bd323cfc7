/*
 * Runs one numbered chess exercise: it asks the server for the exercise, loads its FEN into a
 * DroidChessController, and lets the player place pieces by tapping one of the thirteen piece
 * buttons and then a board square. The server reply sets the shared state the rest of the class
 * reads: the side to move, the answer line in daan, the expected move count in steps and the
 * countdown length. onCreate posts the request before init() looks up the views, and the success
 * callback writes to those views. StepUpdateHandler compares the controller's PGN with the answer
 * when it receives message 1; a correct result then posts the ranking. The activity also serves as
 * the controller's GUIInterface, so engine updates come back through setPosition, setThinkingInfo
 * and setAnimMove.
 */
package com.fenlerio.scientific;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.homework.ChessManualActivity;
import com.fenlerio.stockfish.BookOptions;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ChessParseError;
import com.fenlerio.stockfish.ColorTheme;
import com.fenlerio.stockfish.DroidChessController;
import com.fenlerio.stockfish.GUIInterface;
import com.fenlerio.stockfish.GameMode;
import com.fenlerio.stockfish.GameTree;
import com.fenlerio.stockfish.Move;
import com.fenlerio.stockfish.PGNOptions;
import com.fenlerio.stockfish.Pair;
import com.fenlerio.stockfish.PgnScreenText;
import com.fenlerio.stockfish.Position;
import com.fenlerio.stockfish.Probe;
import com.fenlerio.stockfish.ProbeResult;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.stockfish.TimeControlData;
import com.fenlerio.stockfish.Util;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.NumberChangeToChinese;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.utils.ToastUtils;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Only some GUIInterface callbacks do work here (position, hints, animation, sound); the others
 * are empty or return fixed values.
 */
public class SKPositionActivity extends BaseActivity implements GUIInterface,View.OnClickListener {
	
	/**
	 * 用于自动分析的对弈
	 */
	private DroidChessController ctrl;
	/**
	 * 棋盘绘制入口
	 */
	private CheckerBoard board;
	private BookOptions bookOptions = new BookOptions();
	/**
	 * The same PGNOptions instance is given to the board view in init() and to the controller and
	 * text listener in initWhitePlayer, so changing it affects all three.
	 */
	private PGNOptions pgnOptions = new PGNOptions();
	/**
	 * 棋谱
	 */
	private PgnScreenText gameTextListener = new PgnScreenText();
	/**
	 * 棋盘是否翻转
	 */
	private boolean boardFlipped;
	/**
	 * 回退箭头
	 */
	private ImageView ImageView_playing_back;
	private GestureDetector gestureDetector;
	private Typeface defaultMoveListTypeFace;
	private LoadingDialogControl loadingDialog;
	
	private ChessBoardPlay cb;
	/**
	 * 游戏模式
	 */
	private GameMode gameMode;
	/**
	 * 是否分析
	 */
	private boolean analysisYes;
	private ArrayList<Move> bookMoves;
	/**
	 * 时间控制
	 */
	private TimeControlData tcData;
	/**
	 * 移动音乐对象
	 */
	private MediaPlayer moveSound;
	
	
	/**
	 * 顶部标题
	 */
	private String titleContext = "摆盘demo例子";
	
	/**
	 * http数据
	 */
	private HttpPostTask mAuthTask;
	/**
	 * 挂载的接口
	 */
	private String postUri;
	/**
	 * Last line of the exercise PGN; it is compared with the controller's PGN after every space is
	 * removed from both.
	 */
	private String daan;
	String chapter;
	private String Strfen;
	private int STEP = 1;
	/**
	 * Message 1 sent to this handler starts the answer check in StepUpdateHandler.
	 */
	Handler handler = new StepUpdateHandler(this);
	private TimeCount timeCount;
	/**
	 * Once true, handleClick ignores taps, so the board is frozen after a right or wrong final
	 * answer.
	 */
	private Boolean isFinish = false;
	private int exercises_num = 1;
	/**
	 * Server value "1", "2" or "3" telling StepUpdateHandler how many numbered moves the answer
	 * has; any other value means no check is made.
	 */
	private String steps = "";
	String exercises_id = "";
	private Utils utils;
	/**
	 * 棋子数据
	 */
	private ImageView ivBtn0;
	private ImageView ivBtn1;
	private ImageView ivBtn2;
	private ImageView ivBtn3;
	private ImageView ivBtn4;
	private ImageView ivBtn5;
	private ImageView ivBtn6;
	private ImageView ivBtn7;
	private ImageView ivBtn8;
	private ImageView ivBtn9;
	private ImageView ivBtn10;
	private ImageView ivBtn11;
	private ImageView ivBtn12;

	private TextView tv_btn1;
	private TextView tv_btn2;
	private TextView tv_btn3;
	private TextView tv_count_time;
	private TextView tv_lan;
	private TextView tv_correct;
	private ImageView iv_img;
	private TextView tv_jiangjie;
	String depict;
	private Button tv_down;
	private Button tv_up;
	/**
	 * 标题
	 */
	private TextView gameTitle;
	private String rel_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_scientific_train_chess1, true);
		showDialog();
		initData();
		init();
		
	}

	private void showDialog() {
		loadingDialog = new LoadingDialogControl(this);
		loadingDialog.setContext("加载数据中...");
		loadingDialog.show();
	}



	/**
	 * Posts exercises_num to train/getExercise.do; the reply goes to
	 * getExercisesDetailsByExIdHttpTaskHandler, which builds the board and starts the timer.
	 */
	private void initData() {
		
		Map<String, String> m = new ArrayMap<>();
		m.put("exercises_num", exercises_num+"");
		HttpPostTask httpPostTask = new HttpPostTask();
		httpPostTask.setTaskHandler(new getExercisesDetailsByExIdHttpTaskHandler());
		httpPostTask.post(serverUrl + "train/getExercise.do", m, null);
	}

	class getExercisesDetailsByExIdHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

		@Override
		public void progressUpdate(long bytesWritten, long totalSize) {

		}

		/**
		 * Only closes the loading dialog, so on failure no board is set up and no countdown
		 * starts.
		 */
		@Override
		public void taskFailed(int errorType, String errorInfo) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}

		}

		@Override
		public void taskCancel() {
		}

		@Override
		public void taskSuccessful(String returnData) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			
			try {
				if (!TextUtils.isEmpty(returnData)) {
					JSONObject json = new JSONObject(returnData);
					// Every field is read the same way: a missing or JSON-null key becomes "", so
					// a reply without status_code fails the "200" test and nothing is set up.
					String code = json.isNull("status_code") ? "" : json.getString("status_code");
					String data = json.isNull("data") ? "" : json
							.getString("data");

					if (code.equals("200")) {
						/**
						 * 描述
						 */
						String des = json.isNull("des") ? "" : json.getString("des");
						String end_index = json.isNull("end_index") ? "" : json.getString("end_index");
						String depict = json.isNull("depict") ? "" : json.getString("depict");
						String checkpoint_type = json.isNull("checkpoint_type") ? "" : json.getString("checkpoint_type");
						steps = json.isNull("steps") ? "" : json.getString("steps");
						String type = json.isNull("type") ? "" : json.getString("type");
						String error_msg = json.isNull("error_msg") ? "" : json.getString("error_msg");
						/**
						 * 习题id
						 */
						exercises_id = json.isNull("id") ? "" : json.getString("id");
						/**
						 * 走棋方   0:白先	  其他:黑先
						 */
						String hand = json.isNull("hand") ? "" : json.getString("hand");
						/**
						 * 时间(秒)
						 */
						String time = json.isNull("time") ? "" : json.getString("time");
						String ai = json.isNull("ai") ? "" : json.getString("ai");
						String start_index = json.isNull("start_index") ? "" : json.getString("start_index");
						String judge = json.isNull("judge") ? "" : json.getString("judge");
						/**
						 * 当局名称
						 */
						String name = json.isNull("name") ? "" : json.getString("name");
						/**
						 * fen码
						 */
						Strfen = json.isNull("fen") ? "" : json.getString("fen");
						/**
						 * viewpoint
						 */
						String viewpoint = json.isNull("viewpoint") ? "" : json.getString("viewpoint");
						/**
						 * 习题pgn	
						 */
						String pgn = json.isNull("pgn") ? "" : json.getString("pgn");
						/**
						 * uuid
						 */
						String uuid = json.isNull("uuid") ? "" : json.getString("uuid");
						// "0" means white moves first; any other value, including an empty one,
						// sets up black to move (initWhitePlayer(true, ...)).
						if (hand.equals("0")) {
											
							tv_lan.setText("第"+NumberChangeToChinese.numberToChinese(exercises_num)+"关 白先 "+name);
							//白棋走动
							initWhitePlayer(false,Strfen);
						}else {
							tv_lan.setText("第"+NumberChangeToChinese.numberToChinese(exercises_num)+"关 黑先 "+name);
							initWhitePlayer(true,Strfen);
						}
						
						//以"\n"进行切割,获取答案
						daan = pgn.split("\n")[pgn.split("\n").length-1].toString();
						
					
						
						// time is in seconds, so "60" gives a 60000 ms countdown ticking every
						// second; a non-numeric time throws into the catch below after the board
						// is already loaded, and the timer never starts.
						timeCount = new TimeCount(Integer.parseInt(time) * 1000, 1000);
						
						timeCount.start();
						
						
					} else {
						String error_msg =json.isNull("error_msg") ? "" : json.getString("error_msg");
					}
				}
			} catch (Exception e) {

			}

		}

	}
	
	/**
	 * Formats a second count as minutes and seconds, each zero-padded to two digits; hours are not
	 * part of the result, so 125 gives "02分05秒" and 3725 also gives "02分05秒".
	 */
	private String second2TimeSecond(long second) {

		String HH = "", mm = "", ss = "";

		long hours = second / 3600;
		long minutes = (second % 3600) / 60;
		long seconds = second % 60;
		// 时
		if (hours < 10) {
			if (hours == 0) {
				HH = HH + "0" + "0";
			} else {
				HH = HH + "0" + String.valueOf(hours);
			}
		} else {
			HH = String.valueOf(hours);
		}
		// 分钟
		if (minutes < 10) {
			if (minutes == 0) {
				mm = mm + "0" + "0";
			} else {
				mm = mm + "0" + String.valueOf(minutes);
			}
		} else {
			mm = String.valueOf(minutes);
		}
		// 秒
		if (seconds < 10) {
			if (seconds == 0) {
				ss = ss + "0" + "0";
			} else {
				ss = ss + "0" + String.valueOf(seconds);
			}
		} else {
			ss = String.valueOf(seconds);
		}
		if(!StringUtils.isNullOrEmpty(mm)){
			return mm+"分"+ss+"秒";
		}else {
			return ss+"秒";
		}
	}
	
	
	/**
	 * Countdown shown in tv_count_time; finishing only shows "0秒" and does not set isFinish or
	 * block moves.
	 */
	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		// 计时完毕时触发
		@Override
		public void onFinish() {

			tv_count_time.setText("0秒");

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 每隔countDownInterval秒会回调一次onTick()方法
			
			tv_count_time.setText(second2TimeSecond(millisUntilFinished / 1000));
		}

	}
	/**
	 * 检查所走棋步是否与答案一致
	 */
	class StepUpdateHandler extends Handler {
	    WeakReference<SKPositionActivity> mActivity;

	    public StepUpdateHandler(SKPositionActivity activity) {
	        mActivity = new WeakReference<SKPositionActivity>(activity);
	    }

	    @Override
	    public void handleMessage(Message msg) {
	    	SKPositionActivity theActivity = mActivity.get();
	        super.handleMessage(msg);
	        switch (msg.what) {
	            case 1:
	            	
	            	
	            	// One-move answer: any PGN after the move is final, e.g. "1. Qh5#" and answer
	            	// "1.Qh5#" match because spaces are removed from both.
	            	if ("1".equals(steps)) {
	            		
	            		if (removeBlankChess(ctrl.getPGN(false), ' ').equals(removeBlankChess(daan, ' '))) {
	            			iv_img.setBackgroundResource(R.drawable.light2);
			            	new ToastUtils(SKPositionActivity.this, "正确").show(1000);
			            	isFinish = true;
			            	//正确后  在保存排名
			            	saveRanking();
		            	}else {
		            		iv_img.setBackgroundResource(R.drawable.light3);
		            		isFinish = true;
		            		new ToastUtils(SKPositionActivity.this, "错误").show(1000);
		            	}
	            		
					}else if ("2".equals(steps)) {
						
						// For a two-move answer such as "1.e4e52.Nf3Nc6" the prefix before "2." is
						// "1.e4e5"; reaching exactly that prefix keeps the exercise open for the
						// second move.
						String daan1 = removeBlankChess(daan, ' ');
						String daan2 = daan1.split("2\\.")[0];
						if (removeBlankChess(ctrl.getPGN(false), ' ').equals(daan2)) {
							isFinish = false;
						}else {
							// Anything that is neither the prefix nor the full answer is judged
							// wrong and ends the exercise.
							if (removeBlankChess(ctrl.getPGN(false), ' ').equals(daan1)) {
								
								iv_img.setBackgroundResource(R.drawable.light2);
				            	new ToastUtils(SKPositionActivity.this, "正确").show(1000);
				            	isFinish = true;
								//正确后  在保存排名
								saveRanking();
							}else {
								
								iv_img.setBackgroundResource(R.drawable.light3);
								isFinish = true;
								new ToastUtils(SKPositionActivity.this, "错误").show(1000);
							}
						}
						
					}else if ("3".equals(steps)) {
						
						// Three-move answer: both the text before "2." and the text before "3."
						// are accepted as intermediate states; the escaped dot makes the split
						// match a literal "2." or "3." only.
						String daan1 = removeBlankChess(daan, ' ');
						String daan2 = daan1.split("2\\.")[0];
						String daan3 = daan1.split("3\\.")[0];
						if (removeBlankChess(ctrl.getPGN(false), ' ').equals(daan2)) {
							isFinish = false;
						}else if (removeBlankChess(ctrl.getPGN(false), ' ').equals(daan3)) {
							isFinish = false;
						}else {
							
							if (removeBlankChess(ctrl.getPGN(false), ' ').equals(daan1)) {
								
								iv_img.setBackgroundResource(R.drawable.light2);
				            	new ToastUtils(SKPositionActivity.this, "正确").show(1000);
				            	isFinish = true;
								//正确后  在保存排名
								saveRanking();
							}else {
								
								iv_img.setBackgroundResource(R.drawable.light3);
								isFinish = true;
								new ToastUtils(SKPositionActivity.this, "错误").show(1000);
							}
						}
						
					}
	            	
	                
	                break;
	            default:
	                break;
	        }
	    }
	}
	
	/**
	 * Returns str with every occurrence of the given character removed; a null str throws
	 * NullPointerException on str.length().
	 */
	public String removeBlankChess(String str, char chess){
		
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c==chess) {
				
			}else {
				stringBuffer.append(c);
			}
		}
		
		return stringBuffer.toString();
	}
	/**
	 * 保存排名
	 */
	private void saveRanking() {
		Map<String, String> m = new ArrayMap<>();
		m.put("exericises_num", exercises_num+"");
		m.put("exercises_id", exercises_id);
		m.put("role_id", new ShareUtils(this).getStringForShare("Role_id", "role_id"));
		
		HttpPostTask httpPostTask = new HttpPostTask();
		httpPostTask.setTaskHandler(new saveRankingHttpTaskHandler());
		httpPostTask.post(serverUrl + "train/saveRanking.do", m, null);
	}
	
	/**
	 * Parses the ranking reply, but neither branch changes the activity's state or views.
	 */
	class saveRankingHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

		@Override
		public void progressUpdate(long bytesWritten, long totalSize) {

		}

		@Override
		public void taskFailed(int errorType, String errorInfo) {

		}

		@Override
		public void taskCancel() {
		}

		@Override
		public void taskSuccessful(String returnData) {
			
			try {
				if (!TextUtils.isEmpty(returnData)) {
					JSONObject json = new JSONObject(returnData);
					String code = json.isNull("status_code") ? "" : json.getString("status_code");

					if (code.equals("200")) {
						
						
					} else {
						String error_msg =json.isNull("error_msg") ? "" : json.getString("error_msg");
					}
				}
			} catch (Exception e) {

			}
			
		}
	}

	/**
	 * Must run before any server callback touches tv_lan or tv_count_time, since those fields stay
	 * null until it has run.
	 */
	private void init() {
		utils = Utils.getInstance();
		
		// Each piece button shares this activity's onClick, which turns the tapped button into
		// selectBtn.
		ivBtn0 = (ImageView)findViewById(R.id.ivBtn0);
		ivBtn0.setOnClickListener(this);
		ivBtn1 = (ImageView)findViewById(R.id.ivBtn1);
		ivBtn1.setOnClickListener(this);
		ivBtn2 = (ImageView)findViewById(R.id.ivBtn2);
		ivBtn2.setOnClickListener(this);
		ivBtn3 = (ImageView)findViewById(R.id.ivBtn3);
		ivBtn3.setOnClickListener(this);
		ivBtn4 = (ImageView)findViewById(R.id.ivBtn4);
		ivBtn4.setOnClickListener(this);
		ivBtn5 = (ImageView)findViewById(R.id.ivBtn5);
		ivBtn5.setOnClickListener(this);
		ivBtn6 = (ImageView)findViewById(R.id.ivBtn6);
		ivBtn6.setOnClickListener(this);
		ivBtn7 = (ImageView)findViewById(R.id.ivBtn7);
		ivBtn7.setOnClickListener(this);
		ivBtn8 = (ImageView)findViewById(R.id.ivBtn8);
		ivBtn8.setOnClickListener(this);
		ivBtn9 = (ImageView)findViewById(R.id.ivBtn9);
		ivBtn9.setOnClickListener(this);
		ivBtn10 = (ImageView)findViewById(R.id.ivBtn10);
		ivBtn10.setOnClickListener(this);
		ivBtn11 = (ImageView)findViewById(R.id.ivBtn11);
		ivBtn11.setOnClickListener(this);
		ivBtn12 = (ImageView)findViewById(R.id.ivBtn12);
		ivBtn12.setOnClickListener(this);
		//按钮
		tv_btn1 = (TextView) findViewById(R.id.tv_btn1);
		tv_btn2 = (TextView) findViewById(R.id.tv_btn2);
		tv_btn3 = (TextView) findViewById(R.id.tv_btn3);
		tv_count_time = (TextView) findViewById(R.id.tv_count_time);
		tv_lan = (TextView) findViewById(R.id.tv_lan);
		tv_correct = (TextView) findViewById(R.id.tv_correct);
		tv_jiangjie = (TextView) findViewById(R.id.tv_jiangjie);
		iv_img = (ImageView) findViewById(R.id.iv_img);
		tv_up = (Button) findViewById(R.id.tv_up);
		tv_up.setOnClickListener(this);
		tv_down = (Button) findViewById(R.id.tv_down);
		tv_down.setOnClickListener(this);
		
		/**
		 * 标题
		 */
		gameTitle = (TextView) findViewById(R.id.tv_title);
		gameTitle.setText(titleContext);
		ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
		ImageView_playing_back.setOnClickListener(this);
		
		tv_lan.setText(chapter);
		
		
		
		// BookOptions is filled in here and kept as a field of the activity.
		bookOptions.maxLength = 1000000;
		bookOptions.preferMainLines = false;
		bookOptions.tournamentMode = false;
		bookOptions.random = 0.006;
		
		board = (CheckerBoard) findViewById(R.id.checkerBoard);
		cb = (ChessBoardPlay) findViewById(R.id.chessboard);
		cb.setFocusable(true);
		cb.requestFocus();
		cb.setClickable(true);
		cb.setPgnOptions(pgnOptions);
		ViewTreeObserver vto = cb.getViewTreeObserver(); 
		 // The listener stays registered, so the board is redrawn at the chessboard view's current
		 // size on every layout pass, not just the first.
		 vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			 @Override
			 public void onGlobalLayout() {
				 int w = cb.getWidth();
		         int h = cb.getHeight();
		         board.startDraw(w, h);
		      }
		});
		cb.oneTouchMoves = false;
		cb.toggleSelection = false;
		cb.highlightLastMove = true;
		cb.setBlindMode(false);
		// Every touch on the chessboard goes through the gesture detector, and its return value
		// decides whether the touch is consumed.
		gestureDetector = new GestureDetector(getstureListener);
		cb.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		// A negative selected square clears the square decorations, as setEgtbHints shows.
		setEgtbHints(cb.getSelectedTo());
		ColorTheme ct = ColorTheme.instance();
		ct.readColors();
		cb.setColors();
	}
	
	/**
	 * playerAction true sets up black to move and false white to move; the PGN options are set
	 * first because the new controller and text listener are built with them.
	 */
	public void initWhitePlayer(Boolean playerAction,String fen) {
		pgnOptions.view.variations = true;

		pgnOptions.view.comments = true;
		pgnOptions.view.nag = true;
		
		pgnOptions.view.headers = false;
		pgnOptions.view.pieceType = PGNOptions.PT_LOCAL;

		pgnOptions.imp.variations = true;
		pgnOptions.imp.comments = true;
		pgnOptions.imp.nag = true;
		pgnOptions.exp.variations = true;
		pgnOptions.exp.comments = true;
		pgnOptions.exp.nag = true;

		pgnOptions.exp.playerAction = playerAction;	//动作
		pgnOptions.exp.clockInfo = false;
		setPieceNames(pgnOptions.view.pieceType);
		setFigurineNotation(pgnOptions.view.pieceType == PGNOptions.PT_FIGURINE, 12);

		// Any previous controller's engine is shut down before it is replaced, so repeated calls
		// leave only one engine running.
		if (ctrl != null) {
			ctrl.shutdownEngine();
		}
		ctrl = new DroidChessController(this, gameTextListener, pgnOptions);
		
		ctrl.setEngineStrength("stockfish", 0);
		
		ctrl.setMultiPVMode(1);
		
		gameTextListener.setPGNOptions(pgnOptions);
		gameTextListener.setControl(ctrl);
		
		// playerAction false (white to move) uses PLAYER_WHITE, true (black to move) uses
		// PLAYER_BLACK.
		if (playerAction == false) {
			gameMode = new GameMode(GameMode.PLAYER_WHITE);
		}else {
			gameMode = new GameMode(GameMode.PLAYER_BLACK);
		}
		tcData = new TimeControlData();
		tcData.setTimeControl(5000, 60, 5000);
		// The game is started with the GUI unpaused and paused right after; the FEN is loaded only
		// after that, so it replaces the starting position of the new game.
		ctrl.newGame(gameMode, tcData);
		ctrl.setGuiPaused(false);
		ctrl.startGame();
		ctrl.setGuiPaused(true);
		try {
			// A FEN that fails to parse is only printed; the controller keeps whatever position
			// newGame and startGame left.
			ctrl.setFENOrPGN(fen,"");   //加载fen
		} catch (ChessParseError e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Applies boardFlipped to the view; the headers fetched under autoFlip do not change
	 * flipBoard.
	 */
	private final void setBoardFlip(boolean autoFlip) {
    	boolean flipBoard = boardFlipped;
		if (autoFlip && ctrl != null) {
			TreeMap<String, String> headers = new TreeMap<String, String>();
			ctrl.getHeaders(headers);
		}
		cb.setFlipped(flipBoard);
	}
	
	/**
	 * Figurine type uses chess symbols; any other type, including the PT_LOCAL used by
	 * initWhitePlayer, uses the letters P N B R Q K.
	 */
	private final void setPieceNames(int type) {
		if (type == PGNOptions.PT_FIGURINE) {
			TextIO.setPieceNames("♙ ♘ ♗ ♖ ♕ ♔");
		} else {
			TextIO.setPieceNames("P N B R Q K");
		}
	}
	
	private void setFigurineNotation(boolean figNota, int type) {
	}
	
	/**
	 * Turns endgame probe results for the piece on sq into square decorations; a negative square
	 * or a null probe result clears them.
	 */
	private void setEgtbHints(int sq) {
        if (sq < 0) {
            cb.setSquareDecorations(null);
            return;
        }
        Probe p = Probe.getInstance();
        ArrayList<Pair<Integer, ProbeResult>> prList = p.movePieceProbe(cb.pos, sq);
        if (prList == null) {
            cb.setSquareDecorations(null);
            return;
        }
        ArrayList<ChessBoard.SquareDecoration> sdList = new ArrayList<ChessBoard.SquareDecoration>();
        for (Pair<Integer, ProbeResult> pr : prList)
            sdList.add(new ChessBoard.SquareDecoration(pr.first, pr.second));
        cb.setSquareDecorations(sdList);
    }
	
	private ArrayList<ArrayList<Move>> pvMovesTmp;
	
	/**
	 * Hint choice: with one PV line the whole line is shown; with several, the first move of each
	 * non-empty line; with none, the book moves; the list is then cut to two entries and, if still
	 * empty, replaced by m alone.
	 */
	private void getThinkingInfo(ArrayList<ArrayList<Move>> pvMoves, ArrayList<Move> bookMoves2,Move m) {
		pvMovesTmp = pvMoves;
		bookMoves = bookMoves2;
		try {
			// analysisYes defaults to false, and while it is false every call clears the hints.
			if (!analysisYes) {
				cb.setMoveHints(null);
			} else {
				List<Move> moveHints;
				if (pvMovesTmp.size() == 1) {
					moveHints = pvMovesTmp.get(0);
				} else if (pvMovesTmp.size() > 1) {
					moveHints = new ArrayList<Move>();
					for (ArrayList<Move> pv : pvMovesTmp)
						if (!pv.isEmpty())
							moveHints.add(pv.get(0));
				} else {
					moveHints = null;
				}
				if (moveHints == null)
					moveHints = bookMoves;
				// Don't show hints if too many
				if (moveHints != null && moveHints.size() > 2) {
					// subList returns a view over the engine's list; e.g. first moves [e4, d4,
					// Nf3] become [e4, d4].
					moveHints = moveHints.subList(0, 2);
				}
				if ((moveHints == null) || (moveHints.size() == 0)) {
					//no hints at present. shows move from completion
					moveHints = new ArrayList<Move>();
					moveHints.add(m);
				}
				if (moveHints == null || moveHints.size() == 0) {
					
				} else {
					// Setup the GUI board to show moves
						GameTree.Node moveHintsVar = new GameTree.Node();
						moveHintsVar.setLineHints(moveHints);
						cb.setMoveHints(moveHintsVar);
				}
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * A single tap reaches handleClick through both onDown and onSingleTapUp; both place the same
	 * piece on the same square, so the board ends in the same state.
	 */
	GestureDetector.SimpleOnGestureListener getstureListener = new GestureDetector.SimpleOnGestureListener() {
		private float scrollX = 0.0F;
		private float scrollY = 0.0F;

		@Override
		public boolean onDown(MotionEvent event) {
			handleClick(event);
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			cb.cancelLongPress();
			handleClick(event);
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return true;
		}
		
		/**
	     * 在点击的格子上放置当前选中的棋子
	     */
	    private final void handleClick(MotionEvent event) {
	        if (ctrl.humansTurn() && !isFinish){	// 解析done后 移动棋盘无效
	        	isOver = false;
	        	int e = cb.eventToSquare(event);
				ctrl.getPosition();
	    		ctrl.getPosition().setPiece(cb.eventToSquare(event), selectBtn);
	    		ctrl.updateGUI();
	        }
	    }
	};
	private boolean isOver;
	
	/**
	 * Index of the last tapped piece button (0 to 12), passed unchanged to Position.setPiece; it
	 * stays 0 until a button is tapped.
	 */
	private int selectBtn = 0;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBtn0:
			selectBtn = 0;
			break;
		case R.id.ivBtn1:
			selectBtn = 1;
			break;
		case R.id.ivBtn2:
			selectBtn = 2;
			break;
		case R.id.ivBtn3:
			selectBtn = 3;
			break;
		case R.id.ivBtn4:
			selectBtn = 4;
			break;
		case R.id.ivBtn5:
			selectBtn = 5;
			break;
		case R.id.ivBtn6:
			selectBtn = 6;
			break;
		case R.id.ivBtn7:
			selectBtn = 7;
			break;
		case R.id.ivBtn8:
			selectBtn = 8;
			break;
		case R.id.ivBtn9:
			selectBtn = 9;
			break;
		case R.id.ivBtn10:
			selectBtn = 10;
			break;
		case R.id.ivBtn11:
			selectBtn = 11;
			break;
		case R.id.ivBtn12:
			selectBtn = 12;
			break;
		
		// The title back arrow uses the same quit() path as the hardware back key.
		case R.id.iv_title_back:
			quit();
			break;

			
		default:
			break;
		}
		
	}
	
	/**
	 * 停止计时
	 */
	private void stopTime() {
		 // 取消倒计时
        if (timeCount != null) {  
        	timeCount.cancel();
        	timeCount = null;  
        }  
	}
	
	
	
	/**
	 * True when the board is not flipped and the controller's play colour is white, or flipped and
	 * it is black.
	 */
	private boolean isMyTurn() {
		return !boardFlipped == ctrl.getPlayColorForWhite();
	}
	
	@Override
	public void moveSoundPlay() {
		try {
			// soundOff is set to 1 on back or exit, which silences all later moves; the old player
			// is released first so at most one is held.
			if (soundOff == 0) {
				if (moveSound != null) {
					moveSound.release();
				}
				moveSound = MediaPlayer.create(this, R.raw.movesound);
				// MediaPlayer.create returns null when the sound cannot be loaded, so the null
				// check skips playback instead of throwing.
				if (moveSound != null) {
					moveSound.start();
				}
			}
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public void setPosition(Position pos, String variantInfo,
			ArrayList<Move> variantMoves) {
		// Only the first space-separated token of variantInfo is kept; the sound plays only when
		// variantInfo is not empty and isOver is false, and pos always reaches the board view.
		if (!TextUtils.isEmpty(variantInfo)) {
			if (variantInfo.indexOf(" ") != -1) {
				String[] split = variantInfo.split(" ");
				variantInfo = split[0];
			}
			if (!isOver) {
				// move sound
				if (variantInfo.indexOf("#") != -1) {
					boolean myTurn = isMyTurn();
				} else {
					if (variantInfo.indexOf("--") != -1) {
					} else {
					}
				}
				moveSoundPlay();
			}
		}

		cb.setPosition(pos);
	}
	
	@Override
	public void setThinkingInfo(ThinkingInfo info, Move m) {
		// Forwards the engine's PV lines and book moves to getThinkingInfo, which decides what
		// hints the board shows.
		getThinkingInfo(info.pvMoves, info.bookMoves, m);
	}

	@Override
	public void runOnUIThread(Runnable runnable) {
		runOnUiThread(runnable);
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public boolean whiteBasedScores() {
		return false;
	}
	
	@Override
	public String playerName() {
		return "玩家";
	}
	
	@Override
	public void updateEngineTitle() {
	}
	
	@Override
	public void updateMaterialDifferenceTitle(Util.MaterialDiff md) {
	}
	
	@Override
	public void updateTimeControlTitle() {
	}
	
	@Override
	public void setRemainingTime(int wTime, int bTime, int nextUpdate) {
	}
	
	
	@Override
	public void moveListUpdated() {
	}

	@Override
	public void setAnimMove(Position sourcePos, Move move, boolean forward) {
		// A null move is ignored, so no animation and no selection change happen.
		if (move != null) {
			cb.setAnimMove(sourcePos, move, forward);
			cb.setSelection(move);
		}
	}
	
	@Override
	public void computerMoveMade(String move) {
	}

	@Override
	public void requestPromotePiece() {
	}

	@Override
	public void reportInvalidMove(Move m) {
	}

	@Override
	public void setSelection(Move m) {
	}

	@Override
	public void reportMoveHints(GameTree.Node node) {
		cb.setMoveHints(node);
	}

	@Override
	public void setStatus(GameStatus s) {
	}

	@Override
	public boolean ponderMode() {
		return false;
	}

	@Override
	public boolean discardVariations() {
		return false;
	}

	@Override
	public void getEvaluation(String msg) {
	}

	@Override
	public void reportEngineName(String engine) {
	}

	@Override
	public void reportEngineError(String errMsg) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key: quit() runs and move sounds are switched off for the rest of the
		// activity's life.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quit();
			soundOff = 1;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Asks for confirmation; only the "Yes" answer removes the activity from the application's
	 * list, opens ChessManualActivity, mutes sound and finishes with a fade.
	 */
	@Override
	public void exit() {
		dialogControl.setContext("提示", "要离开对弈吗?");
		dialogControl.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
					@Override
					public void CallBackListener(String str) {
						if (str.equals("Yes")) {
							BaseApplication.getInstance().removeActivity(SKPositionActivity.this);
							final Intent intent = new Intent();
							intent.setClass(SKPositionActivity.this, ChessManualActivity.class);
							startActivity(intent);
							soundOff = 1;
							finish();
							overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
						}
					}
				});
		dialogControl.show();
	}


	@Override
	protected void onDestroy() {
		// Cancels the countdown, stops the engine and frees the sound player before the base class
		// tears down, so no timer tick or engine callback reaches a destroyed activity's views.
		stopTime();
		if (ctrl != null) {
			ctrl.shutdownEngine();
		}
		if (moveSound != null) {
			moveSound.release();
			moveSound = null;
		}
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
	}

}
