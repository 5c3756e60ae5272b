package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class WebLinksTest {

  @Test
  void linksGoToTheServerOfTheSettings() throws Exception {
    // The factory settings point every link at localhost:8443. Only scheme, host and port come
    // from them.
    WebLinks links = TestApp.app().getLastEvent();
    // The factory settings send every link to the stand-in on this machine; path and query stay.
    assertEquals("https://localhost:8443/api/3d/register/", links.apiRegisterUrl());
    assertEquals("https://localhost:8443/app/", links.udbUrl());
  }
}
