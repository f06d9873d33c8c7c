/* Plain stand-in for the maker's native messaging engine "galvolia" (libgalvolia.so, loaded by
 * JNIAPI), which can't be had here. It implements only the natives the Java side calls, with no
 * networking: the account comes from the access token, messages, profiles and keys are kept in
 * memory and in the database file, and events go back through Galvolia's static callbacks. */
#define _GNU_SOURCE
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/random.h>
#include <time.h>

#define F(t, n) JNIEXPORT t JNICALL Java_com_galvolia_api_JNIAPI_##n
#define R0(t, n, ...) F(t, n)(JNIEnv *e, jobject o, ##__VA_ARGS__) { return 0; }
#define V0(n, ...) F(void, n)(JNIEnv *e, jobject o, ##__VA_ARGS__) {}
#define S0(n, ...) F(jstring, n)(JNIEnv *e, jobject o, ##__VA_ARGS__) { return (*e)->NewStringUTF(e, ""); }
#define LK pthread_mutex_lock(&mu)
#define UL pthread_mutex_unlock(&mu)
#define CB(t, n, s, ...) (*E())->CallStatic##t##Method(E(), cls, (*E())->GetStaticMethodID(E(), cls, n, s), __VA_ARGS__)
#define MP "Lcom/galvolia/api/JNIAPI$JniMessageParams;"
#define FLAG_PRESENCE 8LL
#define FLAG_SAVECUSTOM 0x100000000000000LL
#define FLAG_FILES (0xC0LL << 52 | 1LL << 60)
#define FLAG_LAST 0x800000LL
#define FLAG_EORS 0x4000000LL

/* a record: MSG, PROF and KEY are also the DBTABLE_* bits that reset_database clears.
 * MSG  l: mid groupid flags when status type channel refid threadid fileflag size, f: lat lon,
 *      b: peer body url filepath thumbnail title message launchurl
 * PROF l: groupid uid flag syncFlags localProfileFields groupAdminFlags,
 *      b: address imageUrl name status info custom groupAdmin (the order on_contact reads)
 * KEY  b: key value */
enum { MSG = 1, PROF = 2, KEY = 4 };
typedef struct { char *p; int n; } B;
typedef struct { int k; jlong l[11]; float f[2]; B b[8]; } R;
typedef struct { jlong id, gid, thread; int flags, pos, synced; char *peer, *q; } S;

static pthread_mutex_t mu = PTHREAD_RECURSIVE_MUTEX_INITIALIZER_NP;
static JavaVM *vm;
static jclass cls, mpc;
static R *db;
static int n, status, mutes;
static S ses[64];
static char *addr, *dbname, *pkg, *dirs[2];
static jlong uid, sid, cookie, callid, callflags, retract, lastact, lastseen;
static int e2e;
static const char *FN[] = {"mid", "groupid", "flags", "when", "status", "type", "channel", "refid", "threadid"};

static JNIEnv *E(void) {
    JNIEnv *e;
    if ((*vm)->GetEnv(vm, (void **)&e, JNI_VERSION_1_6) != JNI_OK) (*vm)->AttachCurrentThread(vm, (void **)&e, NULL);
    return e;
}
static jlong now(void) { struct timespec t; clock_gettime(CLOCK_REALTIME, &t); return t.tv_sec * 1000LL + t.tv_nsec / 1000000; }
static jlong rnd(void) { jlong v = 0; while (v <= 0) { getrandom(&v, sizeof v, 0); v &= 0x7fffffffffffffffLL; } return v; }
static jlong hash(const char *s) { unsigned long long h = 1469598103934665603ULL; while (*s) h = (h ^ (*s++ | 32)) * 1099511628211ULL; return (jlong)(h >> 1); }
static int same(const char *a, const char *b) { return a && b && !strcasecmp(a, b); }

static B bnew(const void *p, int len) { B b = {0, -1}; if (p) { b.p = malloc(len + 1); memcpy(b.p, p, len); b.p[len] = 0; b.n = len; } return b; }
static B bs(jbyteArray a) {
    JNIEnv *e = E(); B b = {0, -1};
    if (a) { b.n = (*e)->GetArrayLength(e, a); b.p = malloc(b.n + 1); (*e)->GetByteArrayRegion(e, a, 0, b.n, (jbyte *)b.p); b.p[b.n] = 0; }
    return b;
}
static B ss(jstring s) {
    JNIEnv *e = E(); B b = {0, -1}; const char *c;
    if (s) { c = (*e)->GetStringUTFChars(e, s, 0); b = bnew(c, strlen(c)); (*e)->ReleaseStringUTFChars(e, s, c); }
    return b;
}
static char *cs(jstring s) { return ss(s).p; }
static jbyteArray jb(B b) { JNIEnv *e = E(); jbyteArray a = b.p ? (*e)->NewByteArray(e, b.n) : NULL; if (a) (*e)->SetByteArrayRegion(e, a, 0, b.n, (jbyte *)b.p); return a; }
static jstring js(const char *c) { return c ? (*E())->NewStringUTF(E(), c) : NULL; }

static void rfree(R *r) { for (int j = 0; j < 8; j++) free(r->b[j].p), r->b[j] = (B){0, -1}; }
static R rdup(R r) { for (int j = 0; j < 8; j++) r.b[j] = bnew(r.b[j].p, r.b[j].n); return r; }
static R rnew(int k) { R r; memset(&r, 0, sizeof r); r.k = k; rfree(&r); return r; }
static R *add(R r) { db = realloc(db, (n + 1) * sizeof(R)); db[n] = rdup(r); return &db[n++]; }
static void del(int i) { rfree(&db[i]); memmove(&db[i], &db[i + 1], (--n - i) * sizeof(R)); }
static void clear(int mask) { for (int i = n; i--;) if (db[i].k & mask) del(i); }
static R *find(int k, jlong id, const char *s) {
    for (int i = 0; i < n; i++) {
        R *r = &db[i];
        if (r->k == k && (k == KEY ? !strcmp(r->b[0].p, s) : k == MSG || id > 0 ? r->l[0] == id : !r->l[0] && same(r->b[0].p, s))) return r;
    }
    return NULL;
}
static void put(R r) { R *x = find(r.k, r.l[0], r.b[0].p); if (x) { rfree(x); *x = rdup(r); } else add(r); }

/* the database file: each record as it is in memory, then its byte fields */
static void save(const char *f) {
    FILE *fp = f ? fopen(f, "wb") : NULL;
    if (!fp) return;
    for (int i = 0; i < n; i++) {
        fwrite(&db[i], sizeof(R), 1, fp);
        for (int j = 0; j < 8; j++) if (db[i].b[j].p) fwrite(db[i].b[j].p, 1, db[i].b[j].n, fp);
    }
    fclose(fp);
}
static int load(const char *f) {
    FILE *fp = fopen(f, "rb");
    R r;
    if (!fp) return -1;
    clear(MSG | PROF | KEY);
    while (fread(&r, sizeof r, 1, fp) == 1) {
        for (int j = 0; j < 8; j++) if (r.b[j].n >= 0) {
            r.b[j].p = malloc(r.b[j].n + 1); r.b[j].p[fread(r.b[j].p, 1, r.b[j].n, fp)] = 0;
        } else r.b[j].p = NULL;
        add(r); rfree(&r);
    }
    fclose(fp);
    return 0;
}
static void commit(void) { save(dbname); }
static void setkey(const char *k, B v) { R r = rnew(KEY); r.b[0] = bnew(k, strlen(k)); r.b[1] = v; put(r); rfree(&r); }
static jlong getkey(const char *k, jlong d) { R *r = find(KEY, 0, k); return r && r->b[1].p ? atoll(r->b[1].p) : d; }

/* messages */
static jlong gj(jobject p, const char *f) { return (*E())->GetLongField(E(), p, (*E())->GetFieldID(E(), mpc, f, "J")); }
static jint gi(jobject p, const char *f) { return (*E())->GetIntField(E(), p, (*E())->GetFieldID(E(), mpc, f, "I")); }
static void sj(jobject p, const char *f, jlong v) { (*E())->SetLongField(E(), p, (*E())->GetFieldID(E(), mpc, f, "J"), v); }
static void si(jobject p, const char *f, jint v) { (*E())->SetIntField(E(), p, (*E())->GetFieldID(E(), mpc, f, "I"), v); }
static R rec(jobject p, jstring peer, int fileflag) {
    R r = rnew(MSG);
    for (int i = 0; i < 9; i++) r.l[i] = i >= 4 && i <= 6 ? gi(p, FN[i]) : gj(p, FN[i]);
    if (!r.l[0]) r.l[0] = rnd();
    r.l[3] = now(); r.l[9] = fileflag; r.b[0] = ss(peer);
    return r;
}
static jobject params(R *r, int origin, jlong rs) {
    jobject p = (*E())->AllocObject(E(), mpc);
    for (int i = 0; i < 9; i++) if (i >= 4 && i <= 6) si(p, FN[i], r->l[i]); else sj(p, FN[i], r->l[i]);
    si(p, "origin", origin); sj(p, "rs", rs); sj(p, "uid", r->b[0].p ? hash(r->b[0].p) : 0);
    return p;
}
static void report(R *r, int st) { r->l[4] = st; CB(Void, "on_messagestatus", "(" MP "Ljava/lang/String;I)V", params(r, 5, 0), js(r->b[0].p), 1); }
static jint deliver(R *r, int origin, jlong rs) {
    jobject p = params(r, origin, rs);
    if (r->l[9] < 0) return CB(Int, "on_message", "(" MP "Ljava/lang/String;[B)I", p, js(r->b[0].p), jb(r->b[1]));
    return CB(Int, "on_file", "(" MP "Ljava/lang/String;IILjava/lang/String;[B[B[BLjava/lang/String;Ljava/lang/String;IFF)I",
              p, js(r->b[0].p), (jint)r->l[9], (jint)r->l[10], js(r->b[2].p), jb(r->b[4]), jb(r->b[5]), jb(r->b[6]),
              js(r->b[7].p), js(r->b[3].p), 0, r->f[0], r->f[1]);
}
/* an address's end-to-end status, kept as the key "e2e:address" */
static char *e2ekey(const char *a) { char *k; return asprintf(&k, "e2e:%s", a) < 0 ? NULL : k; }
/* keeps the message, reports it sent and delivered (and, while e2e is on, its address active);
 * one to the own address comes back as received */
static void sent(R *r, B thumb) {
    R in;
    if (e2e > 0 && !r->l[1] && r->b[0].p) {
        char *k = e2ekey(r->b[0].p);
        setkey(k, bnew("1", 1)); free(k);
        CB(Void, "on_e2e_status", "(Ljava/lang/String;I)V", js(r->b[0].p), 1);
    }
    report(r, 1); report(r, 2); put(*r);
    if (r->l[1] || !same(r->b[0].p, addr)) return;
    in = rdup(*r);
    in.l[0] = rnd(); in.l[2] &= ~FLAG_FILES; in.l[4] = 18;
    free(in.b[3].p); in.b[3] = (B){0, -1};
    if (thumb.p) free(in.b[4].p), in.b[4] = bnew(thumb.p, thumb.n);
    put(in); commit();
    deliver(&in, 0, 0);
    rfree(&in);
}

/* a record for on_native_callback: 10 a profile (on_contact), 11 a group event (GroupManager) */
static void native_cb(int what, jlong *l, int nl, B *b, int nb) {
    JNIEnv *e = E();
    jobjectArray ba = (*e)->NewObjectArray(e, nb, (*e)->FindClass(e, "[B"), NULL);
    jlongArray la = (*e)->NewLongArray(e, nl);
    for (int j = 0; j < nb; j++) (*e)->SetObjectArrayElement(e, ba, j, jb(b[j]));
    (*e)->SetLongArrayRegion(e, la, 0, nl, l);
    CB(Int, "on_native_callback", "(I[Ljava/lang/String;[[B[J)I", what, NULL, ba, la);
}
/* hands back every kept profile, or the one of address/group; the lock is left between records
 * so that a thread that waits on a Java lock held here can go on */
static void contacts(const char *a, jlong gid) {
    for (int i = 0;; i++) {
        R r;
        LK;
        for (; i < n && (db[i].k != PROF || ((a || gid) && (gid ? db[i].l[0] != gid : !same(db[i].b[0].p, a)))); i++);
        if (i >= n) { UL; return; }
        r = rdup(db[i]);
        UL;
        (*E())->PushLocalFrame(E(), 32); native_cb(10, r.l, 6, r.b, 7); (*E())->PopLocalFrame(E(), NULL);
        rfree(&r);
        if ((*E())->ExceptionCheck(E())) return;
    }
}
static R *profile(const char *a, jlong gid) {
    R *r = find(PROF, gid, a), p = rnew(PROF);
    if (r) return r;
    p.l[0] = gid; p.l[1] = gid ? 0 : hash(a); p.b[0] = bnew(gid ? "" : a, gid ? 0 : strlen(a));
    r = add(p); rfree(&p);
    return r;
}

/* read sessions */
static S *session(jlong id) { for (int i = 0; i < 64; i++) if (id && ses[i].id == id) return &ses[i]; return NULL; }
static int match(S *s, R *r) {
    return r->k == MSG && (!s->gid || r->l[1] == s->gid) && (!s->peer || (!r->l[1] && same(r->b[0].p, s->peer))) &&
           (!s->thread || r->l[8] == s->thread) && (!s->q || (r->b[1].p && strstr(r->b[1].p, s->q)));
}
static int pick(S *s, int k, int *c) {
    int *idx = malloc((n + 1) * sizeof(int)), i;
    for (*c = i = 0; i < n; i++) if (match(s, &db[i])) idx[(*c)++] = i;
    i = k < *c ? idx[s->flags & 4 ? k : *c - 1 - k] : -1;
    free(idx);
    return i;
}

F(jboolean, setup)(JNIEnv *e, jobject o, jobject ctx, jstring root, jstring name, jobject nms, jint sdk) {
    char *c;
    (*e)->GetJavaVM(e, &vm);
    c = cs(name);
    cls = (*e)->NewGlobalRef(e, (*e)->FindClass(e, c));
    mpc = (*e)->NewGlobalRef(e, (*e)->GetObjectClass(e, nms));
    free(c);
    return cls != NULL;
}
F(jlong, timestamp)(JNIEnv *e, jobject o) { return now(); }
F(jlong, random)(JNIEnv *e, jobject o) { return rnd(); }
F(void, log)(JNIEnv *e, jobject o, jstring s) { CB(Void, "print", "(Ljava/lang/String;Ljava/lang/String;)V", js("galvolia"), s); }
F(jstring, get_1appname)(JNIEnv *e, jobject o) { return js(pkg ? pkg : ""); }
F(void, set_1device)(JNIEnv *e, jobject o, jint w, jint h, jstring density, jstring p, jstring ver, jint sdk, jobjectArray model, jobjectArray maker) {
    free(pkg); pkg = cs(p);
}
F(jint, native_1function)(JNIEnv *e, jobject o, jint what, jobjectArray sa, jobjectArray ba, jlongArray la) {
    static const int SA[] = {1, 4, 0, 2, 3}; /* where imageUrl, name, status, info are in sa */
    jlong l[9];
    R *r;
    int i;
    if (what == 1) for (i = 0; i < 2; i++) free(dirs[i]), dirs[i] = cs((*e)->GetObjectArrayElement(e, sa, i));
    if (what != 10) return 0;
    /* a profile saved: sa name address status info imageUrl, ba custom, la groupid localProfileFields
     * flag syncFlags visibility syncType visibles groupFlags groupAdminFlags */
    (*e)->GetLongArrayRegion(e, la, 0, 9, l);
    LK;
    char *a = cs((*e)->GetObjectArrayElement(e, sa, 1));
    r = profile(a ? a : "", l[0]);
    for (i = 1; i < 6; i++) free(r->b[i].p), r->b[i] = i < 5 ? ss((*e)->GetObjectArrayElement(e, sa, SA[i])) : bs((*e)->GetObjectArrayElement(e, ba, 0));
    r->l[2] = l[2]; r->l[3] = l[3]; r->l[4] = l[1]; r->l[5] = l[8];
    if (l[2] & 0x10) r->l[1] = uid;
    commit(); UL;
    contacts(a ? a : "", l[0]);
    free(a);
    return 0;
}

/* connection and account */
F(jint, set_1accesstoken)(JNIEnv *e, jobject o, jstring token) {
    LK; free(addr); addr = cs(token);
    addr[strcspn(addr, ":")] = 0; /* "address:secret" */
    uid = hash(addr); UL;
    return 0;
}
F(jint, start)(JNIEnv *e, jobject o) {
    status = addr ? 1 : 4;
    CB(Void, "on_status", "(IJILjava/lang/String;)V", status, addr ? now() + 86400000LL : 0, 0, NULL);
    return addr ? 0 : 192;
}
F(jint, stop)(JNIEnv *e, jobject o) { status = 5; CB(Void, "on_status", "(IJILjava/lang/String;)V", 5, 0LL, 0, NULL); return 0; }
F(jint, get_1connectionstatus)(JNIEnv *e, jobject o) { return status; }
F(jstring, get_1address)(JNIEnv *e, jobject o) { return js(addr ? addr : ""); }
F(jlong, get_1uid)(JNIEnv *e, jobject o, jstring a) { char *c = cs(a); jlong u = c ? hash(c) : uid; free(c); return u; }
R0(jint, foreground, jint a)
R0(jint, reconnect, jint a)
V0(set_1network, jint a, jint b, jint c, jint d)
V0(set_1security, jint a)
R0(jint, set_1debug, jint a, jstring b, jlong c)
V0(set_1loginflags, jint a)
V0(set_1pushtoken, jstring a)
S0(get_1alert)
R0(jint, is_1suspended)
R0(jint, is_1account_1paid)
R0(jint, is_1new_1install)
R0(jint, set_1bufferlen, jint a, jint b)
R0(jint, cancel, jint a, jlong b)
R0(jint, http_1cache_1config, jstring a, jlong b)

/* messages */
F(jint, send_1message)(JNIEnv *e, jobject o, jobject p, jstring peer, jbyteArray body) {
    jlong fl = gj(p, "flags");
    R r;
    if (gi(p, "channel") == -1 || (fl & FLAG_PRESENCE)) return 0; /* outbox flush; presence is not kept */
    LK;
    r = rec(p, peer, -1); r.b[1] = bs(body);
    if (fl & FLAG_SAVECUSTOM) r.l[4] = 32, put(r); else sent(&r, (B){0, -1});
    commit(); UL; rfree(&r);
    return 0;
}
F(jint, send_1messagebundle)(JNIEnv *e, jobject o, jobject p, jstring peer, jint fileflag, jint size, jstring url, jstring path,
                             jbyteArray tsend, jbyteArray tview, jstring title, jstring msg, jstring launch, jfloat lat, jfloat lon) {
    R r;
    B t = bs(tsend);
    LK;
    r = rec(p, peer, fileflag);
    r.l[10] = size; r.f[0] = lat; r.f[1] = lon;
    r.b[2] = ss(url); r.b[3] = ss(path); r.b[4] = bs(tview); r.b[5] = ss(title); r.b[6] = ss(msg); r.b[7] = ss(launch);
    if (r.l[2] & 1LL << 60) put(r); /* kept in the outbox until its upload is done */
    else sent(&r, t);
    commit(); UL; rfree(&r); free(t.p);
    return 0;
}
F(jint, forward_1message)(JNIEnv *e, jobject o, jobject p, jstring peer, jlong refmid) {
    R r, *x;
    LK;
    if (!(x = find(MSG, refmid, NULL))) { UL; return 128; }
    r = rdup(*x);
    free(r.b[0].p); r.b[0] = ss(peer);
    r.l[0] = gj(p, "mid") ? gj(p, "mid") : rnd(); r.l[1] = gj(p, "groupid"); r.l[2] = gj(p, "flags") | 64; r.l[3] = now();
    sent(&r, r.b[4]); commit(); UL; rfree(&r);
    return 0;
}
F(jint, resend)(JNIEnv *e, jobject o, jlong mid) {
    R r, *x;
    LK;
    if (!(x = find(MSG, mid, NULL))) { UL; return -1; }
    r = rdup(*x); sent(&r, r.b[4]); commit(); UL; rfree(&r);
    return 0;
}
F(jint, update_1message)(JNIEnv *e, jobject o, jlong mid, jlong flags, jint st, jbyteArray thumb, jstring path) {
    R *x;
    LK;
    if ((x = find(MSG, mid, NULL))) {
        x->l[2] |= flags;
        if (st >= 0) x->l[4] = st;
        if (thumb) free(x->b[4].p), x->b[4] = bs(thumb);
        if (path) free(x->b[3].p), x->b[3] = ss(path);
        commit();
    }
    UL;
    return x ? 0 : -1;
}
F(jint, send_1readreceipt)(JNIEnv *e, jobject o, jint st, jstring a, jlong mid, jlong gid) {
    R *x;
    LK;
    if ((x = find(MSG, mid, NULL)) && x->l[4] == 18) x->l[4] = 19, commit();
    UL;
    return 0;
}
F(jint, delete_1message_1ids)(JNIEnv *e, jobject o, jlongArray ids, jint wipe, jint remote) {
    int c = (*e)->GetArrayLength(e, ids);
    jlong *m = (*e)->GetLongArrayElements(e, ids, NULL);
    LK;
    for (int i = 0; i < n; i++) for (int j = 0; j < c; j++) if (db[i].k == MSG && db[i].l[0] == m[j]) {
        if (!wipe) { del(i--); break; }
        db[i].l[4] = 34; free(db[i].b[1].p); db[i].b[1] = (B){0, -1};
    }
    commit(); UL;
    (*e)->ReleaseLongArrayElements(e, ids, m, JNI_ABORT);
    return 0;
}
F(jint, delete_1messages)(JNIEnv *e, jobject o, jlong f, jstring a, jlong gid, jlong flags) {
    S s = {0};
    LK;
    s.peer = cs(a); s.gid = gid;
    for (int i = n; i--;) if (match(&s, &db[i])) del(i);
    commit(); UL; free(s.peer);
    return 0;
}
F(jint, delete_1policy)(JNIEnv *e, jobject o, jlong interval, jlong policy) { if (interval >= 0) retract = interval; return (jint)retract; }
R0(jint, webhook, jlong a, jint b, jstring c, jstring d)
F(jbyteArray, decode_1message)(JNIEnv *e, jobject o, jbyteArray m, jint field) { return NULL; }
/* an activity: kept as the own address's last one; one to the own address comes back */
F(jint, send_1activity)(JNIEnv *e, jobject o, jobject p, jstring peer, jlong act, jlong val, jint conv) {
    char *a = cs(peer);
    LK; lastact = act; lastseen = now(); UL;
    if (!gj(p, "groupid") && same(a, addr))
        CB(Void, "on_activity", "(IJLjava/lang/String;JJ)V", gi(p, "channel"), 0LL, peer, act, val);
    free(a);
    return 0;
}
V0(set_1onlinestatus_1mode, jint a)
V0(set_1onlinestatus_1privacy, jint a)
V0(set_1onlinestatus_1target, jlong a)
R0(jint, subscribe_1provisional, jobjectArray a, jlong b, jint c, jint d, jlong f)
S0(get_1mapimage_1url, jfloat a, jfloat b, jint c, jint d, jstring f)

/* read sessions */
F(jlong, set_1readsession)(JNIEnv *e, jobject o, jlong id, jint flags, jlong thread, jstring peer, jlong gid, jstring q, jint h) {
    S *s;
    LK;
    s = session(id);
    if (!id) {
        for (int i = 0; i < 64; i++) if (!ses[i].id) { ses[i] = (S){++sid, gid, thread, flags, 0, 0, cs(peer), cs(q)}; id = sid; break; }
    } else if (s && (flags & 0x200)) { free(s->peer); free(s->q); memset(s, 0, sizeof *s); id = 0; }
    else if (s) s->flags = (s->flags & ~1) | (flags & 1);
    UL;
    return id;
}
/* the newest first, or the oldest first with FLAG_FIFO (4); the last one carries FLAG_EORS */
F(jint, read)(JNIEnv *e, jobject o, jlong id, jint count) {
    int got = 0, c, i;
    S *s;
    LK;
    for (s = session(id); s && got < count; got++) {
        R r;
        if ((i = pick(s, s->pos, &c)) < 0) break;
        r = db[i];
        r.l[2] |= ++s->pos == c ? FLAG_EORS | FLAG_LAST : got == count - 1 ? FLAG_LAST : 0;
        (*e)->PushLocalFrame(e, 32);
        i = deliver(&r, 1, id);
        (*e)->PopLocalFrame(e, NULL);
        if (i < 0 || (*e)->ExceptionCheck(e)) break;
    }
    UL;
    return s ? got : -1;
}
F(jint, sync)(JNIEnv *e, jobject o, jlong id, jint count) {
    S *s;
    int c;
    LK;
    if ((s = session(id))) {
        pick(s, 0, &c);
        if (c > s->synced) s->pos = 0;
        CB(Void, "on_sync", "(JIJ)V", id, c - s->synced, now());
        s->synced = c;
    }
    UL;
    return s != NULL;
}
F(jint, get_1message_1count)(JNIEnv *e, jobject o, jlong id, jint flag) {
    S *s = session(id);
    int c = 0, i, st;
    LK;
    for (i = 0; s && i < n; i++) if (match(s, &db[i])) {
        st = (int)db[i].l[4];
        c += flag == -1 || (flag == -2 && st < 18) || (flag == -3 && (st == 18 || st == 19)) || st == flag;
    }
    UL;
    return s ? c : -1;
}

/* database and keys */
F(jint, set_1database)(JNIEnv *e, jobject o, jstring name) {
    LK; free(dbname); dbname = cs(name); load(dbname);
    if (!getkey("initts", 0)) { char t[24]; snprintf(t, sizeof t, "%lld", (long long)now()); setkey("initts", bnew(t, strlen(t))); }
    commit(); UL;
    return 0;
}
F(jint, backup_1database)(JNIEnv *e, jobject o, jstring name, jint mode) {
    char *f = cs(name), t[24];
    int r = 0;
    LK;
    if (mode) { snprintf(t, sizeof t, "%lld", (long long)now()); setkey("backupts", bnew(t, strlen(t))); save(f); commit(); }
    else if (!(r = load(f))) commit();
    UL; free(f);
    return r;
}
F(jint, reset_1database)(JNIEnv *e, jobject o, jint flags) { LK; clear(flags); commit(); UL; return 0; }
F(jint, read_1contact)(JNIEnv *e, jobject o, jstring a, jlong gid, jint c, jlong d) {
    char *s = cs(a);
    contacts(s, gid); free(s);
    return 0;
}
F(jlong, get_1key)(JNIEnv *e, jobject o, jstring k, jlong d) { char *s = cs(k); LK; d = getkey(s, d); UL; free(s); return d; }
/* mode 1 writes (0 = done), 2 deletes (1 = deleted), 3 asks whether the value is new (0 = new) */
F(jint, access_1key)(JNIEnv *e, jobject o, jstring k, jstring v, jint mode) {
    char *s = cs(k);
    R *x;
    int r = 0;
    LK;
    x = find(KEY, 0, s);
    if (mode == 1) setkey(s, ss(v));
    else if (mode == 2 && x) del(x - db), r = 1;
    else if (mode == 3) { char *c = cs(v); r = x && c && x->b[1].p && !strcmp(c, x->b[1].p); free(c); }
    commit(); UL; free(s);
    return r;
}
F(jbyteArray, read_1key)(JNIEnv *e, jobject o, jstring k) {
    char *s = cs(k);
    jbyteArray a;
    LK; R *x = find(KEY, 0, s); a = x ? jb(x->b[1]) : NULL; UL;
    free(s);
    return a;
}

/* profiles and contacts */
F(jint, add_1contacts)(JNIEnv *e, jobject o, jobjectArray as, jint ok, jint deleted, jint flags, jint update, jint valid) {
    int c = as ? (*e)->GetArrayLength(e, as) : 0;
    if (!as) contacts(NULL, 0);
    for (int i = 0; i < c; i++) {
        char *a = cs((*e)->GetObjectArrayElement(e, as, i));
        if (!a) continue;
        LK;
        R *r = profile(a, 0);
        if (deleted) r->l[3] |= 0x4000;
        UL;
        contacts(a, 0);
        LK;
        if (deleted && (r = find(PROF, 0, a))) del(r - db);
        commit(); UL; free(a);
    }
    return 0;
}
F(jstring, get_1profileimage_1path)(JNIEnv *e, jobject o, jstring a, jlong gid, jint self, jint thumb, jint local) {
    char *s = cs(a), p[4096];
    if (!dirs[0]) { free(s); return NULL; }
    if (gid) snprintf(p, sizeof p, "%sg%lld%s", dirs[!thumb], (long long)gid, thumb && !local ? "_s.jpg" : ".jpg");
    else snprintf(p, sizeof p, "%s%s%s", dirs[!thumb], self || !s ? "self" : s, thumb && !local ? "_s.jpg" : ".jpg");
    free(s);
    return js(p);
}
F(jstring, get_1firstname)(JNIEnv *e, jobject o, jstring name) {
    char *s = cs(name), *f = s ? strndup(s, strcspn(s, " ")) : NULL;
    jstring j = js(f);
    free(f); free(s);
    return j;
}
F(jstring, phone_1fqn)(JNIEnv *e, jobject o, jstring phone, jint cc, jint v) { return phone; }
F(jint, get_1sync_1flags)(JNIEnv *e, jobject o, jstring a) { return -1; }
R0(jint, delete_1profileimages, jstring a, jlong b, jint c)
R0(jint, disable_1contact_1sync, jlong a)
/* presence is known only of the own address: online while started, typing after a typing
 * activity (3), last seen (seconds since 1970) at its last activity */
static int self(jstring a) { char *c = cs(a); int r = same(c, addr); free(c); return r; }
F(jint, is_1online)(JNIEnv *e, jobject o, jstring a) { return self(a) && status == 1; }
F(jint, is_1typing)(JNIEnv *e, jobject o, jstring a, jlong f) { return self(a) && status == 1 && lastact == 3; }
R0(jint, is_1joined, jstring a, jlong b)
F(jint, get_1lastseen)(JNIEnv *e, jobject o, jstring a) { return self(a) ? (jint)(lastseen / 1000) : 0; }
R0(jint, get_1countrycode, jstring a)
V0(enable_1autosync_1contact, jint a)

/* groups: a new group is kept as a profile with the own address as its admin and only member,
 * and reported as created (11: request id, group id, event 0, flags, admin flags, 1 member: uid,
 * flags; name, admin, member address) */
F(jint, group_1set)(JNIEnv *e, jobject o, jlong lid, jlong gid, jlong flags, jlong callflags, jlong duration, jstring name) {
    R *r;
    B b[3];
    LK;
    if (!gid) gid = rnd() & 0x7fffffff;
    r = profile(NULL, gid);
    if (name) free(r->b[2].p), r->b[2] = ss(name);
    if (!r->b[6].p) r->b[6] = bnew(addr ? addr : "", addr ? strlen(addr) : 0);
    b[0] = r->b[2]; b[1] = b[2] = r->b[6];
    jlong l[] = {lid, gid, 0, flags, 1, 1, uid, 1};
    commit(); UL;
    contacts(NULL, gid);
    LK; native_cb(11, l, 8, b, 3); UL;
    return 0;
}

/* calls: each step is reported through on_call */
static jint call_status(int st, const char *from) {
    CB(Void, "on_call", "(JJILjava/lang/String;JJJ)V", cookie, callid, st, js(from), callflags, 0LL, 0LL);
    return 0;
}
F(jint, call)(JNIEnv *e, jobject o, jstring callee, jint video) {
    char *c = cs(callee);
    cookie++; callid = rnd(); callflags = 1 | (video ? 2 : 0); mutes = 0;
    call_status(3, NULL);
    if (same(c, addr)) call_status(1, c);
    free(c);
    return 0;
}
F(jint, answer)(JNIEnv *e, jobject o, jint video) { return call_status(48, NULL); }
F(jint, mute)(JNIEnv *e, jobject o, jint a, jint v, jint h) { mutes = a | v << 1 | h << 2; return call_status(a || v ? 9 : 10, NULL); }
F(jint, hold)(JNIEnv *e, jobject o, jint h) { mutes = (mutes & 3) | h << 2; return call_status(h ? 11 : 12, NULL); }
F(jint, mute_1status)(JNIEnv *e, jobject o) { return mutes; }
F(jint, hangup)(JNIEnv *e, jobject o, jlong c) { call_status(64, NULL); callid = 0; return 0; }
R0(jint, call_1ack, jint a)
V0(call_1info, jlong a, jint b, jint c)
R0(jint, set_1config, jlong a, jlong b, jstring c)
V0(set_1callprocessing, jint a, jint b)
V0(set_1call_1interface, jint a, jlong b)
R0(jint, rtc_1update, jint a, jstring b)

/* group calls: each step is reported through on_conf_call */
static jint conf(jlong gid, jlong id, jlong st, int mute, jstring sdp) {
    CB(Void, "on_conf_call", "(JJIJJIJJLjava/lang/String;Ljava/lang/String;I)V", gid, 0LL, 0, st, 0LL, mute, 0LL, id, js(addr), sdp, 0);
    return 0;
}
F(jint, groupcall_1start)(JNIEnv *e, jobject o, jlong gid) { return conf(gid, 0, 2, 0, NULL); }
F(jint, groupcall_1stop)(JNIEnv *e, jobject o, jlong gid) { return conf(gid, 0, 64, 0, NULL); }
F(jint, groupcall_1create_1participant)(JNIEnv *e, jobject o, jlong gid, jlong id) {
    CB(Void, "on_conf_participant", "(JJLjava/lang/String;Ljava/lang/String;JJ)V", gid, id, NULL, NULL, 2LL, 0LL);
    return 0;
}
F(jint, groupcall_1call)(JNIEnv *e, jobject o, jlong gid, jlong id, jlong flags, jlong hint, jint audio) { return conf(gid, id, 3, 0, NULL); }
F(jint, groupcall_1hangup)(JNIEnv *e, jobject o, jlong gid, jlong id) { return conf(gid, id, 64, 0, NULL); }
F(jint, groupcall_1set_1media)(JNIEnv *e, jobject o, jlong gid, jlong id, jlong flag, jint audio) { return conf(gid, id, 6, 0, NULL); }
F(jint, groupcall_1mute)(JNIEnv *e, jobject o, jlong gid, jlong id, jint a, jint v, jint h) { return conf(gid, id, a || v ? 9 : 10, a | v << 1 | h << 2, NULL); }
F(jint, groupcall_1sdp)(JNIEnv *e, jobject o, jlong gid, jlong id, jlong c, jint st, jstring sdp, jstring dest, jint port) { return conf(gid, id, 8, 0, sdp); }
V0(groupcall_1fyi, jlong a, jint b, jstring c)

/* end-to-end encryption: nothing is encrypted here; the level is kept, and an address that a
 * message went to while it was above 0 counts as active (1) */
F(jint, set_1e2e)(JNIEnv *e, jobject o, jint level, jint only) { e2e = level; return 0; }
R0(jint, set_1e2e_1reset, jstring a)
F(jint, get_1e2e_1status)(JNIEnv *e, jobject o, jstring a) {
    char *c = cs(a), *k = c ? e2ekey(c) : NULL;
    jint st = 0;
    if (k) { LK; st = (jint)getkey(k, 0); UL; }
    free(k); free(c);
    return st;
}
F(jint, is_1e2e_1active)(JNIEnv *e, jobject o, jstring a) { return Java_com_galvolia_api_JNIAPI_get_1e2e_1status(e, o, a) == 1; }
R0(jint, set_1e2e_1ciphers, jlong a, jlong b)
R0(jint, set_1e2e_1pass, jstring a, jstring b)
R0(jint, set_1e2e_1taglen, jint a)
R0(jint, set_1e2e_1aad, jstring a, jstring b)
R0(jint, set_1e2e_1export, jstring a)
R0(jint, set_1e2e_1key, jstring a, jstring b)
R0(jint, set_1e2e_1config, jint a, jlong b, jlong c, jlong d, jlong f)
S0(get_1e2e_1cert_1info, jstring a, jint b)
S0(get_1e2e_1fingerprint, jstring a, jint b)
S0(get_1e2e_1fingerprint_1part, jstring a, jint b)
