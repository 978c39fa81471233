/*
 * Loads user models for a ProfileView in two modes that share one offset. While keyword is empty
 * it pages chat sessions from ExploreApi.getChatSessions; while keyword is set it pages
 * ExploreApi.searchExplore results. refresh and search pick the mode and reset loadedCount.
 * loadMore cancels whatever is pending and continues in the current mode. Both result kinds are
 * converted to UserModel lists, whose sizes advance the offset, and passed to view.onDataLoaded.
 */
package cn.dorbevik.toshow.presenter;

import android.text.TextUtils;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.api.MessageApi;
import cn.dorbevik.toshow.notify.ChatSession;
import cn.dorbevik.toshow.notify.ChatSessionList;
import cn.dorbevik.toshow.notify.ChatSessionResponse;
import cn.dorbevik.toshow.notify.EmptyResponse;
import cn.dorbevik.toshow.workgroup.WorkGroup;
import cn.dorbevik.toshow.workgroup.WorkGroupListResponse;
import cn.dorbevik.toshow.workgroup.WorkItem;
import cn.dorbevik.toshow.model.profile.UserModel;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.listener.ProfileView;

import java.util.ArrayList;
import java.util.List;

public class ProfileListPresenter implements ListView3{
	public static final int pageSize = 15;
	/**
	 * Offset of the next page in the current mode, counted in user models delivered since the last
	 * refresh or search.
	 */
	private int loadedCount;


	private ProfileView view;
	private ExploreApi loader;
    private String keyword;
	
	public ProfileListPresenter(ProfileView view) {
		this.view = view;
		loader = new ExploreApi();
	}
	
	private void loadProfiles(){
		this.loader.getChatSessions(loadedCount, pageSize, new ResponseHandler<ChatSessionResponse>(){

			@Override
			protected void deliverResult(ChatSessionResponse response) {
				if (view!=null){
					List<UserModel> addCount = toProfileList(response.getSessionList());
					// The offset grows by the converted count, so 15 sessions from offset 0 make
					// the next loadMore ask from 15.
					loadedCount+=addCount.size();
					view.onDataLoaded(addCount);
				}
			}

			@Override
			protected void deliverError(ApiError error) {
				if (view!=null){
					view.onError(error);
				}
			}
			
		});	
	}

    private void loadKeywordResults(){
        // The 1 is passed as is. Results are counted like sessions, by the models taken from the
        // first group.
        loader.searchExplore(keyword, 1,loadedCount,pageSize,new ResponseHandler<WorkGroupListResponse>() {
            @Override
            protected void deliverResult(WorkGroupListResponse response) {
                if (view!=null){
                    List<UserModel> addCount = toSearchProfiles(response.getGroups());
                    loadedCount+=addCount.size();
                    view.onDataLoaded(addCount);
                }
            }
            @Override
            protected void deliverError(ApiError error) {
                if (view!=null){
                    view.onError(error);
                }
            }
        });
    }


    @Override
    public void loadMore() {
        // Cancelling first keeps a page from either mode from still running while a new one is
        // requested from the same offset.
        cancelRequests();
        if (TextUtils.isEmpty(keyword)){
            loadProfiles();
        }else{
            loadKeywordResults();
        }
    }

    @Override
    public void onDestroy() {
        // Only cancels requests; the view reference is kept.
        cancelRequests();
    }

    @Override
    public void refresh() {
        // Resets the offset and the keyword so the first chat-session page is requested from
        // zero and loadMore keeps paging sessions.
        keyword = null;
        loadedCount = 0;
        this.loader.getChatSessions(loadedCount, pageSize, new ResponseHandler<ChatSessionResponse>(){

            @Override
            protected void deliverResult(ChatSessionResponse response) {
                if (view!=null){
                    List<UserModel> addCount = toProfileList(response.getSessionList());
                    loadedCount+=addCount.size();
                    view.onDataLoaded(addCount);
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view!=null){
                    view.onError(error);
                }
            }

        });
    }


    public void search(String keyWord){
        cancelRequests();
        // Stored before loading so that loadMore keeps paging the same mode.
        this.keyword = keyWord;
        // An empty or null keyword falls back to refresh, which sets keyword back to null and
        // pages chat sessions.
        if (TextUtils.isEmpty(this.keyword)){
            refresh();
        }else{
            loadSearchResults(keyWord);
        }

    }

    private void loadSearchResults(String keyword){
        // A new search always starts from offset 0, and loadMore then continues it through
        // loadKeywordResults.
        loadedCount = 0;
        loader.searchExplore(keyword, 1,loadedCount,pageSize,new ResponseHandler<WorkGroupListResponse>() {
            @Override
            protected void deliverResult(WorkGroupListResponse response) {
                if (view!=null){
                    List<UserModel> addCount = toSearchProfiles(response.getGroups());
                    loadedCount+=addCount.size();
                    view.onDataLoaded(addCount);
                }
            }
            @Override
            protected void deliverError(ApiError error) {
                if (view!=null){
                    view.onError(error);
                }
            }
        });
    }


	@Override
	public void cancelRequests() {
		// Cancels the requests of both modes, whichever one is active.
		loader.cancelChatSessions();
        loader.cancelSearch();
	}

    /**
     * Returns an empty list when the response holds no session list.
     */
    public List<UserModel> toProfileList(ChatSessionList chatSessions){
        List<UserModel> list = new ArrayList<UserModel>();
        if (chatSessions==null){
            return list;
        }
        // Each session contributes its chat user, kept in list order.
        List<ChatSession> sessionList = chatSessions.getSessions();
        for (ChatSession chatSession : sessionList) {
            list.add(chatSession.getChatUser());
        }
        return list;

    }


    public List<UserModel> toSearchProfiles(List<WorkGroup> groups){
        List<UserModel> list = new ArrayList<UserModel>();
        if (groups==null){
            return list;
        }
        // Only the first group's items are used, so groups of 5 and 8 items yield 5 models. An
        // empty group list yields an empty result.
        if (groups.size()>=1){

            List<WorkItem> workItems = groups.get(0).getItems();
            for (WorkItem item : workItems) {
                // Each item is copied into a new UserModel carrying only nickname, head picture,
                // role type and uid.
                UserModel model = new UserModel();
                model.setNickname(item.getNickname());
                model.setHeadPic(item.getHeadPic());
                model.setRoleType(item.getRoleType());
                model.setUid(item.getUserId());
                list.add(model);
            }
        }
        return list;

    }


    public void sendMessage(int toUid,String content,String type){
        // A new MessageApi is made for each call, and cancelRequests makes no call on it. Both
        // outcome callbacks do nothing.
        MessageApi api = new MessageApi();
        api.sendMessage(toUid, content, type, new ResponseHandler<EmptyResponse>(){

            @Override
            public void deliverResult(EmptyResponse data) {

            }

            @Override
            public void deliverError(ApiError err) {

            }
        });

    }




	

}
