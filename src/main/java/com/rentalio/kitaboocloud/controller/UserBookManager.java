package com.rentalio.kitaboocloud.controller;

/** The signed-in user's book manager that {@link UserController} hands out. */
public class UserBookManager {
}
