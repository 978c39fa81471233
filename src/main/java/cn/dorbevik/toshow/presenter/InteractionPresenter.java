/*
 * Declares chat history loading and message sending on top of the base presenter methods.
 */
package cn.dorbevik.toshow.presenter;

public interface InteractionPresenter extends BasePresenter{
	void loadChatHistory(int userId, long lastTime);
	void sendComment(int targetUserId, String type, String title, int mid);
}
