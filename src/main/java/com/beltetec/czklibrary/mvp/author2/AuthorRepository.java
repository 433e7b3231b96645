package com.beltetec.czklibrary.mvp.author2;

import b.a.g_2;
import b.a.h_2;
import b.a.i_2;

import com.beltetec.czklibrary.data.author.AuthorCreateInfo;
import com.beltetec.czklibrary.data.cbdata.CbAuthorInfo;
import com.beltetec.czklibrary.api.AuthorService;

import java.io.IOException;

/**
 * Keeps the author profile and the is-author answer in memory.
 */
public class AuthorRepository {
  private boolean authorLoaded = false;
  private CbAuthorInfo authorInfo;

  public g_2<CbAuthorInfo> getAuthorInfo() {
    // The profile is fetched once and then reused until createAuthor clears it.
    g_2<CbAuthorInfo> source = authorInfo != null ? g_2.a(authorInfo) : g_2.a(new i_2<CbAuthorInfo>() {
      @Override
      public void a(h_2<CbAuthorInfo> e) throws IOException {
        authorInfo = AuthorService.getAuthorInfo();
        e.a(authorInfo);
      }
    }).b(b.a.h.a_2.b());
    return source;
  }

  public g_2<Boolean> checkAuthorCreated() {
    return authorLoaded ? g_2.a(authorLoaded) : AuthorService.isAuthor().b(new b.a.d.e_2<Boolean, Boolean>() {
      @Override
      public Boolean apply(Boolean result) {
        // Only a true answer is remembered. A false answer is asked again on each call, so a newly
        // created author is picked up.
        if (result) {
          AuthorRepository.this.authorLoaded = result;
        }
        return result;
      }
    });
  }


  public g_2<AuthorCreateInfo> createAuthor(AuthorCreateInfo item) {
    return AuthorService.updateAuthor(item).b(new b.a.d.e_2<AuthorCreateInfo, AuthorCreateInfo>() {
      @Override
      public AuthorCreateInfo apply(AuthorCreateInfo authorCreateInfo) {
        // Drops the cached profile so the next getAuthorInfo refetches it.
        authorInfo = null;
        return authorCreateInfo;
      }
    });
  }

  public g_2<AuthorCreateInfo> updateAuthor(AuthorCreateInfo item) {
    return AuthorService.createAuthor(item);
  }
}
