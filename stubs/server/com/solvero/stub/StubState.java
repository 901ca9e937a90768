package com.solvero.stub;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The in-memory state of the backend stand-in (see StubServer), read from stubs/data/server-seed.json on the
 * classpath. Seed times are offsets from the moment the state is loaded; load() turns them into epoch millis.
 */
public class StubState {

    public static final String SEED = "/server-seed.json";

    public static class Software { public String version, summary, url; public boolean force; }

    public static class Option { public String label, code; public double min, max; }

    public static class Config { public List<Option> emission, pricesInterval, yearInterval, conditionLevel; }

    public static class Area { public String code, name; public List<Area> children = new ArrayList<>(); }

    public static class Brand { public int id; public String name, initial; }

    public static class Series { public int id, brandId; public String group, name; }

    public static class Scene { public String sceneId, sceneName; }

    public static class Banner { public String img, sceneId, name, url; public int type; }

    public static class Profile {
        public String avatar, orgCode, fullname, shortname, type, level, contactPerson, contactMobile, province, city, address, postcode;
    }

    public static class Manager { public String avatar, realName, mobile; }

    public static class Bail { public int totalAmount, remainAmount, freeAmount, paidAmount; }

    public static class BailRecord { public int useType, occurMoney, remainAmount; public String useTime, useDetail; }

    public static class TakeMan {
        public int manId, sex, takeNum, status, isContactPerson;
        public String realName, mobile, idcard;
    }

    public static class Dealer {
        public String uid, username, password, dealerId, name;
        public Profile profile;
        public Manager manager;
        public Bail bail;
        public List<BailRecord> bailRecords = new ArrayList<>();
        public List<TakeMan> takeMen = new ArrayList<>();
        /** md5 hex of the password, as LoginRepository hashes it; update_pwd replaces it. */
        public transient String pwdMd5;
        /** The token of the last login (null before any), and every token an earlier login gave. */
        public transient String token;
        public transient Set<String> oldTokens = new HashSet<>();
    }

    public static class Damage { public String dmId, name, des, level; public int position; }

    public static class Car {
        public String id, name, displacement, emission, mileage, plate, level, desc, sceneId, checker;
        public int brandId, seriesId, regMonths, day;
        public long price;
        /** Phase ends in minutes from the start: sealed bids until bidEnd, live bidding from auctionStart to auctionEnd. */
        public int bidEnd, auctionStart, auctionEnd;
        public List<Damage> damages = new ArrayList<>();
        public transient long bidEndAt, auctionStartAt, auctionEndAt, regAt;
        /** The current price: the start price raised by every accepted bid. */
        public transient long topPrice;
    }

    public static class Bid {
        public String carId, dealerId;
        public boolean live;
        public long price;
        public int minutes;
        public transient long at;
    }

    public static class Follow { public String dealerId, carId; }

    public static class Cost { public String name; public long amount; }

    public static class Step { public String name, time, state; }

    public static class Trade {
        public String orderId, dealerId, transferLimit;
        public int status, takeMethod, coupon;
        public boolean useCoupon;
        public List<Cost> costs = new ArrayList<>();
        public List<Step> process = new ArrayList<>();
    }

    public static class Coupon {
        public String couponId, couponNo, dealerId, startDate, endDate, usedOrderId;
        public int amount, status;
    }

    public static class Message {
        /** dealerId "" is a notice to every dealer. */
        public String id, dealerId, title, time, detail;
        public int type;
        public Set<String> readBy = new HashSet<>();
    }

    public static class Feedback { public String dealerId, desc, createtime, reply; public int type; }

    public static class ReportDefaults {
        public List<Map<String, Object>> config, perform, procedure;
        public List<String> basePhotos;
    }

    public String tel;
    public Software software;
    public Config config;
    public List<Area> areas;
    public List<Brand> brands;
    public List<Series> series;
    public List<Scene> scenes;
    public List<Banner> banners;
    public List<Dealer> dealers;
    public List<Car> cars;
    public List<Bid> bids;
    public List<Follow> follows;
    public List<Trade> trades;
    public List<Coupon> coupons;
    public List<Message> messages;
    public List<Feedback> feedback;
    public ReportDefaults report;
    /** Uploaded avatars by URL path. */
    public transient Map<String, byte[]> uploads = new LinkedHashMap<>();
    public transient long startedAt;

    public static StubState load() {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        StubState s;
        try (Reader r = new InputStreamReader(StubState.class.getResourceAsStream(SEED), StandardCharsets.UTF_8)) {
            s = gson.fromJson(r, StubState.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
        s.uploads = new LinkedHashMap<>();
        s.startedAt = System.currentTimeMillis();
        for (Dealer d : s.dealers) {
            d.pwdMd5 = StubServer.md5(d.password);
            d.oldTokens = new HashSet<>();
        }
        for (Car c : s.cars) {
            c.bidEndAt = s.at(c.bidEnd);
            c.auctionStartAt = s.at(c.auctionStart);
            c.auctionEndAt = s.at(c.auctionEnd);
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.setTimeInMillis(s.startedAt);
            cal.add(java.util.Calendar.MONTH, -c.regMonths);
            c.regAt = cal.getTimeInMillis();
            c.topPrice = c.price;
        }
        for (Bid b : s.bids) {
            b.at = s.at(b.minutes);
            Car c = s.car(b.carId);
            c.topPrice = Math.max(c.topPrice, b.price);
        }
        for (Dealer d : s.dealers) {
            for (BailRecord r : d.bailRecords) {
                r.useTime = s.dated(r.useTime);
            }
        }
        for (Trade t : s.trades) {
            for (Step p : t.process) {
                p.time = s.dated(p.time);
            }
        }
        for (Message m : s.messages) {
            m.time = s.dated(m.time);
        }
        for (Feedback f : s.feedback) {
            f.createtime = s.dated(f.createtime);
        }
        return s;
    }

    /** Replaces "{day-N}" by the date N days before the start. */
    private String dated(String text) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{day([+-]\\d+)\\}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            long t = startedAt + Integer.parseInt(m.group(1).replace("+", "")) * 86_400_000L;
            m.appendReplacement(sb, new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(t)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private long at(int minutes) {
        return startedAt + minutes * 60_000L;
    }

    public Dealer dealerByName(String username) {
        for (Dealer d : dealers) {
            if (d.username.equals(username)) {
                return d;
            }
        }
        return null;
    }

    public Dealer dealerByUid(String uid) {
        for (Dealer d : dealers) {
            if (d.uid.equals(uid)) {
                return d;
            }
        }
        return null;
    }

    public Dealer dealer(String dealerId) {
        for (Dealer d : dealers) {
            if (d.dealerId.equals(dealerId)) {
                return d;
            }
        }
        return null;
    }

    public Car car(String id) {
        for (Car c : cars) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    public Trade trade(String orderId) {
        for (Trade t : trades) {
            if (t.orderId.equals(orderId)) {
                return t;
            }
        }
        return null;
    }

    public boolean isFollowed(String dealerId, String carId) {
        for (Follow f : follows) {
            if (f.dealerId.equals(dealerId) && f.carId.equals(carId)) {
                return true;
            }
        }
        return false;
    }

    /** AuctionStatus code of the car now: 1 sealed bids, 2 waiting for live bidding, 3 live bidding, 5 sold, 6 not sold. */
    public int state(Car c, long now) {
        if (now < c.bidEndAt) {
            return 1;
        }
        if (now < c.auctionStartAt) {
            return 2;
        }
        if (now < c.auctionEndAt) {
            return 3;
        }
        return top(c) == null ? 6 : 5;
    }

    public long remaining(Car c, long now) {
        switch (state(c, now)) {
            case 1: return c.bidEndAt - now;
            case 2: return c.auctionStartAt - now;
            case 3: return c.auctionEndAt - now;
            default: return 0;
        }
    }

    public List<Bid> bidsOf(String carId) {
        List<Bid> list = new ArrayList<>();
        for (Bid b : bids) {
            if (b.carId.equals(carId)) {
                list.add(b);
            }
        }
        return list;
    }

    /** The leading bid of the car (highest, the earlier on a tie), null when nobody bid. */
    public Bid top(Car c) {
        Bid top = null;
        for (Bid b : bidsOf(c.id)) {
            if (top == null || b.price > top.price) {
                top = b;
            }
        }
        return top;
    }

    /** The dealer's highest bid of one kind on the car, null if none. */
    public Bid bestOf(String dealerId, Car c, boolean live) {
        Bid best = null;
        for (Bid b : bidsOf(c.id)) {
            if (b.dealerId.equals(dealerId) && b.live == live && (best == null || b.price > best.price)) {
                best = b;
            }
        }
        return best;
    }

    /** The highest bid of one kind on the car, null if none. */
    public Bid topOf(Car c, boolean live) {
        Bid top = null;
        for (Bid b : bidsOf(c.id)) {
            if (b.live == live && (top == null || b.price > top.price)) {
                top = b;
            }
        }
        return top;
    }

    public int unread(String dealerId) {
        int n = 0;
        for (Message m : messages) {
            if (visible(m, dealerId) && !m.readBy.contains(dealerId)) {
                n++;
            }
        }
        return n;
    }

    public boolean visible(Message m, String dealerId) {
        return m.dealerId == null || m.dealerId.isEmpty() || m.dealerId.equals(dealerId);
    }

    public String areaName(String code) {
        for (Area p : areas) {
            if (p.code.equals(code)) {
                return p.name;
            }
            for (Area c : p.children) {
                if (c.code.equals(code)) {
                    return c.name;
                }
            }
        }
        return null;
    }
}
