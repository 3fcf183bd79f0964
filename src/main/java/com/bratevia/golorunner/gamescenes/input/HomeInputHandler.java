/*
 * Turns raw touch callbacks into TouchEvent objects for the title-screen logic and, on exit,
 * prepares shared fonts and save data before the next scene loads. Each touch callback builds an
 * event and sends it to the DialogManager while any dialog is open, or otherwise appends it to the
 * pending queue. update() then feeds at most one queued event per call to the TitleScreen object
 * that the constructor creates and lays out. isSceneFinished() reports the logic's finished flag,
 * and onExit() generates fonts, registers them with the AssetManager, initializes saving, loads UI
 * assets and tells the SceneManager that loading is done.
 */
package com.bratevia.golorunner.gamescenes.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.input.InputSource;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.gamelogic.rolechoose.TitleScreen;
import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.screen.DialogManager;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/** InputSource 接口的实现类 */
public final class HomeInputHandler implements InputSource {
	/** 场景逻辑对象 */
	TitleScreen logic = null;
	
	/** 处理器的输入队列 */
	List<TouchEvent> pending = null;
	
	/** 输入缓存 */
	List<Object> buffer = null;

	/** 构造方法 */
	public HomeInputHandler() throws GameException {
		super();
		
		// 初始化输入的等待队列
		pending = Collections.synchronizedList(new LinkedList<TouchEvent>());
		buffer = Collections.synchronizedList(new LinkedList<Object>());
		
		// 实例化逻辑处理类
		this.logic = new TitleScreen();
		
		// 初始化逻辑类
		this.logic.initLayout();
	}

	@Override
	public void update() {
		// Takes at most one event per call, oldest first, and calls the logic even when the queue
		// is empty, passing null to mean no input; for example, three queued taps are delivered
		// over three consecutive update() calls.
		TouchEvent event = pending.size() > 0 ? pending.remove(0) : null;
		logic.update(event);
	}
	
	@Override
	public boolean touchDown(int x, int y) {
        TouchEvent event = new TouchEvent();
        event.down = true;
        event.up = false;
        event.dragged = false;
        event.x = x;
        event.y = y;
        // While any dialog is shown, the event goes only to the DialogManager and never enters the
        // pending queue, so the scene logic does not receive it.
        if (DialogManager.getInstance().hasDialogs()) {
            DialogManager.getInstance().offerInput(event);
        } else {
            pending.add(event);
        }
        
        // Returns true in every case, reporting the touch as consumed.
        return true;
	}

	@Override
	public void pause() {
		// 无需处理
	}

	@Override
	public boolean touchUp(int x, int y) {
		TouchEvent event = new TouchEvent();
		 event.up = true;
		 event.down = false;
		 event.dragged = false;
		 event.x = x;
		 event.y = y;
		 if (DialogManager.getInstance().hasDialogs()) {
			 DialogManager.getInstance().offerInput(event);
		 } else {
			 pending.add(event);
		 }
		 
		 return true;
	}

	@Override
	public void resume() {
		// 无需处理
	}

	@Override
	public boolean touchDragged(int x, int y) {
		 TouchEvent event = new TouchEvent();
		 event.down = false;
		 event.up = false;
		 event.dragged = true;
		 event.x = x;
		 event.y = y;
		 
		 // A drag is dropped whenever any event is already waiting, so a drag is queued only when
		 // the queue is empty. This test runs before the dialog check, so a dropped drag reaches
		 // neither the queue nor an open dialog; for example, after touchDown queues an event,
		 // every drag that arrives before the next update() is discarded.
		 if (pending.size() > 0) {
		 } else if (DialogManager.getInstance().hasDialogs()) {
		 	DialogManager.getInstance().offerInput(event);
		 } else {
		 	pending.add(event);
		 }
		 
		 return true;
	}

	@Override
	public boolean isSceneFinished() {
		return logic.isFinished();
	}

	@Override
	public void onExit() {
		/** 加载当前场景的资源 */
		try {
			// 绑定font
			BitmapFont font = null;
			// Reuses the generator the AssetManager holds under "fzcy", and reads one from the
			// internal font file only when that lookup returns null.
			FreeTypeFontGenerator priGen = AssetManager.getInstance().getFontGenerator("fzcy");
			if(priGen == null) {
				priGen = new FreeTypeFontGenerator(Gdx.files.internal("font/fzcy.jpg"));
			}
			
			// The 32-size font is built from the character list given to
			// ColorUtil.buildCharacters. The false flag is passed straight through to
			// ColorUtil.generateFont.
			font = ColorUtil.generateFont(priGen, ColorUtil.fontSize(32), ColorUtil.buildCharacters("@#.1234567890\uff01^\u2014\u2014tTrUPROSABCvINEW:(),x%+-[]/&\u5927\u793c\u5305\u5230\u793e\u5e84\u56ed\u8fbe\u6210\u9001\u6062\u590d\u5957\u9910\u4ec5\u9700\u7c73\u5956\u52b1\u7231\u5fc3\u4e0b\u62e5\u7ee7\u7eed\u6e38\u620f\u65b0\u8d2d\u4e70\u94bb\u77f3\u6709\u4e00\u8fd4\u56de\u76ee\u6807\u5ea6\u5929\u91ce\u6daf\u5b87\u7231\u5fc3\u6367\u851f\u9884\u5269\u4f59\u514d\u8d39\u6b21\u6570:\u9662\u957f\u53d8\u6001\u89c8\u4e2d\u6587\u5bfa\u4eba\u83b7\u5353\u8fdc\u4e4b\u5973\u5e78\u96fe\u8f66\u795e\u67ef\u67ef\u5151\u6362\u8d85\u5f3a\u79ef\u5206\u4e94\u516d\u4e03\u5c0f\u6df7\u6df7\u5973\u6740\u624b\u6559\u7ec3\u6559\u6388\u516b\u6298\u4fc3\u9500\u6f5c\u4f0f\u88c5\u5907\u5373\u66f4\u8fde\u4e2a\u8c6a\u534e\u80fd\u529b\u5173\u5361\u95ed\u70ed\u7acb\u5373\u5f3a\u516c\u4e3b\u547d\u5e7d\u539a\u5b9e\u7075\u8d35\u65cf\u5b66\u9662\u6311\u6218\u53cd\u4e32\u888b\u91cd\u51fb\u65e0\u5f39\u654c\u5fc5\u6740\u5929\u542f\u4f24\u5bb3\u4e2d\u4e0d\u5145\u95ea\u7535\u6c34\u6253\u6742\u9ad8\u7ea7\u7763\u519b\u9996\u9886\u7cfb\u706b\u7130\u6982\u7387\u793c\u672a\u8be6\u60c5\u71c3\u70e7\u663e\u793a\u57ce\u65ad\u6b66\u5668\u5e93\u767b\u5f55\u9886\u53d6\u4f69\u6234\u8bd5\u7a7f\u5b9d\u85cf\u6389\u843d\u79d8\u5883\u57ce\u5821\u6697\u591c\u68ee\u6797\u5e97\u9996\u9970\u76d2\u9632\u5177\u7bb1\u5956\u52b1\u591a\u66b4\u51fb\u5f00\u59cb\u5f3a\u58ee\u575a\u786c\u9632\u62a4\u5c79\u7acb\u5f3a\u529b\u7834\u574f\u75af\u72c2\u5feb\u901f\u5065\u58ee\u575a\u97e7\u6bc1\u706d\u75be\u901f\u52a0\u8f7d\u4e2d\u4e00\u4e9b\u5143\u7bb1\u5806\u5927\u5305\u5c0f\u9274\u5b9a\u94bb\u89d2\u8272\u5546\u5e97\u51fa\u552e\u5df2\u8d2d\u4e70\u7ed3\u7b97\u9009\u62e9\u5c0f\u65f6\u5206\u79d2\u7c73\u51fb\u6740\u91d1\u5e01\u5b9d\u77f3\u6240\u7528\u65f6\u95f4\u8dd1\u52a8\u8ddd\u79bb\u51fb\u6740\u602a\u7269cvbszlkjhg"),
					false);

			
			// 设置滤镜、抗锯齿效果
			font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

			// 80尺寸的文本对象
			BitmapFont font80 = ColorUtil.generateFont(priGen, ColorUtil.fontSize(80), ColorUtil.buildCharacters("#.1234567890~"), false);
			
			// 设置滤镜、抗锯齿效果
			font80.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

			// The 80-size font is built from a much shorter list of digits and a few symbols, and
			// is the only font stored under its own key.
			AssetManager.getInstance().putFont("ty_all80_cn", font80);
			
			// Every key from ty_all50_cn down to ty_all12_cn is bound to the same 32-size font
			// object. A lookup by any of these names returns that one shared instance, and the
			// linear filter set above applies to all of them.
			AssetManager.getInstance().putFont("ty_all50_cn", font);
			AssetManager.getInstance().putFont("ty_all46_cn", font);
			AssetManager.getInstance().putFont("ty_all40_cn", font);
			AssetManager.getInstance().putFont("ty_all36_cn", font);
			AssetManager.getInstance().putFont("ty_all32_cn", font);
			AssetManager.getInstance().putFont("ty_all30_cn", font);
			AssetManager.getInstance().putFont("ty_all28_cn", font);
			AssetManager.getInstance().putFont("ty_all26_cn", font);
			AssetManager.getInstance().putFont("ty_all24_cn", font);
			AssetManager.getInstance().putFont("ty_all22_cn", font);
			AssetManager.getInstance().putFont("ty_all20_cn", font);
			AssetManager.getInstance().putFont("ty_all18_cn", font);
			AssetManager.getInstance().putFont("ty_all14_cn", font);
			AssetManager.getInstance().putFont("ty_all12_cn", font);
		
			// Save initialization and UI asset loading come after the fonts are registered, and
			// SceneManager.finishLoading() runs last. It is reached only when every earlier step
			// finished without a GameException.
			SaveManager.initialize();
			
			LogoScene.loadUiAssets();
			
			SceneManager.getInstance().finishLoading();
		} catch (GameException e) {
			// A GameException from any step skips all remaining steps, including finishLoading(),
			// and is only printed, so onExit() still returns normally.
			e.printStackTrace();
		}
		
		// Runs whether or not loading failed, so no touch queued in this scene is carried past
		// exit.
		pending.clear();
	}
	
	@Override
	public void clearInput() {
		// Guards against a null queue, although the constructor always assigns one.
		if (pending != null) {
			pending.clear();
		}
	}
}
