package cn.dorbevik.toshow.presenter;

/**
 * Presenter for chat history and for sending messages.
 */
public interface InteractionPresenter extends BasePresenter{
	void like(int userId, long lastTime);
	void sendComment(int targetUserId, String type, String title, int mid);
}
